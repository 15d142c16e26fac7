/*
 * Shows a single-choice list of strings passed in the intent and returns the tapped string to the
 * caller as an activity result. onCreate stores the activity reference, then initList reads the
 * title, the current choice and the options from the extras. It turns each option into a map with
 * "text" and "isCheck" entries and hands that list to a RecyclerView adapter. Tapping a row sets
 * RESULT_OK with the row text under TEXTSELECT_CHECKED and finishes the activity; that tap is the
 * only way this screen returns a choice.
 */
package fenrolix.com.taxilibrary.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import fenrolix.com.taxilibrary.AppResources;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

@PageTrack
public class TextSelectListActivity extends BaseActivity {
	
	private RecyclerView recyclerView;
	private TextSelectAdapter adapter;
	private ArrayList<HashMap<String, Object>> items = new ArrayList<>();

	private static int checkedIndex = -1;
	private String checkedText = "";
    private String title = "";
	/**
	 * Static, so the last options read are shared by every instance of this activity.
	 */
	private static String[] selectedItems;
	private Activity hostActivity;

	private void initList() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				title = extras.getString("TEXTSELECT_TITLE");
				checkedText = extras.getString("TEXTSELECT_CHECKED");
				selectedItems = extras.getStringArray("TEXTSELECT_LIST");
			}
		}
		// A missing or empty title falls back to the default name.
		if (TextUtils.isEmpty(title)) {
			actionBar.setTitle("易出租");
		} else {
			actionBar.setTitle(title);
		}
		if (null != selectedItems && selectedItems.length > 0) {
			for (int i = 0; i < selectedItems.length; i++) {
				HashMap<String ,Object> map = new HashMap<>();
				map.put("text",selectedItems[i]);
				// Every option equal to the incoming choice is marked checked, so duplicate
				// entries would all show checked. An empty option is never checked, even when
				// checkedText is empty too.
				if(!TextUtils.isEmpty(selectedItems[i])
						&& TextUtils.equals(selectedItems[i],checkedText)){
					map.put("isCheck",true);
				}else {
					map.put("isCheck",false);
				}
				items.add(map);
			}
		}

		recyclerView = (RecyclerView) findViewById(AppResources.Id.recyclerview);
		adapter = new TextSelectAdapter(hostActivity, items);
		recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
		recyclerView.setAdapter(adapter);
	}

	private void prepareViews() {
	}

	private void prepareData() {

	}

	private static class TextSelectAdapter
			extends RecyclerView.Adapter<TextSelectAdapter.ItemViewHolder> {

		private Activity context;
		private ArrayList<HashMap<String, Object>> items;

		public TextSelectAdapter(Activity context,ArrayList<HashMap<String, Object>> items){
			// get() is read at once, so the field holds the activity itself; the adapter uses it
			// to set the result and finish.
			this.context = new WeakReference<>(context).get();
			this.items = items;
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		public HashMap<String, Object> getValueAt(int position) {
			return items.get(position);
		}

		/**
		 * 创建 ViewHolder
		 */
		@Override
		public TextSelectAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(AppResources.Layout.item_textcheck, parent, false);
			return new ItemViewHolder(view);
		}


		/**
		 * 为每个元素设置值
		 */
		@Override
		public void onBindViewHolder(final ItemViewHolder holder, int position) {
			holder.label.setText((getValueAt(position).get("text")).toString());
			// The cast relies on initList putting a Boolean under "isCheck" for every item.
			holder.checkBox.setChecked((boolean)(getValueAt(position).get("isCheck")));
			holder.root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// Returns the displayed text, which is the same string as the option passed
					// in.
					intent.putExtra("TEXTSELECT_CHECKED", holder.label.getText().toString());
					context.setResult(RESULT_OK, intent);
					context.finish();
				}
			});
		}

		public static class ItemViewHolder extends RecyclerView.ViewHolder {
			public final View root; // 根View
			public final TextView label;
			public final CheckBox checkBox;

			public ItemViewHolder(View itemView) {
				super(itemView);
				root = itemView;
				label = (TextView) itemView.findViewById(AppResources.Id.tv_industry_item);
				checkBox = (CheckBox) itemView.findViewById(AppResources.Id.cb_industry_item);
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before initList, which hands it to the adapter.
		hostActivity = this;
		initList();
		prepareViews();
		prepareData();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Reports page pause and resume to the Umeng analytics agent, so its session timing
		// follows the page's visibility.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
