/*
 * Shows a list of messages in a vertical RecyclerView, one row per message, with its read status,
 * content and end time. The list comes from the constructor or, when that left it unset, from the
 * "messages" argument, which onCreateView reads back before the adapter is built. The inner
 * adapter reads the fragment's Messages field directly, so row count and binding both follow that
 * field.
 */
package fenrolix.com.taxilibrary.activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenrolix.com.taxilibrary.AppResources;
import fenrolix.com.taxilibrary.bean.MessageResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageCenterFragment extends Fragment {


    /**
     * Source for every row. It stays null until set by the constructor or restored from the
     * arguments, and while null the adapter reports zero rows.
     */
    private List<MessageResponse.MessageList.Message2> Messages;
    /**
     * Static, so it is shared by all instances of this fragment and is overwritten with the
     * current host each time onCreateView runs.
     */
    static Activity activity;

    /**
     * With this constructor the Messages field starts null, so onCreateView must fill it from the
     * arguments.
     */
    public MessageCenterFragment(){

    }

    public MessageCenterFragment(List Messages){
        this.Messages=Messages;
        // Kept in the arguments too, so a fragment that the system recreates still has its list.
        Bundle arguments = new Bundle();
        // The list is copied into an ArrayList because putSerializable needs a Serializable value,
        // whatever List type the caller passed.
        arguments.putSerializable("messages", new ArrayList(Messages));
        setArguments(arguments);
    }

    private void setupList(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given null for its own data list. Rows are counted and bound from the
        // fragment's Messages field instead.
        recyclerView.setAdapter(new MessageAdapter(getActivity(), null));

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity= getActivity();
        // The arguments are read only when the constructor did not already set the field, as when
        // the fragment was built with the empty constructor.
        if (Messages == null && getArguments() != null) {
            Messages = (List) getArguments().getSerializable("messages");
        }

        // The root of the inflated layout must be a RecyclerView, or this cast throws
        // ClassCastException.
        RecyclerView recyclerView = (RecyclerView)inflater.inflate(
                AppResources.Layout.fragment_message, container, false);
        setupList(recyclerView);
        return recyclerView;
    }

    private class  MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

        private final TypedValue selectedBackground = new TypedValue();
        private int backgroundResId;
        private List<HashMap<String,Object>> data;

        public MessageAdapter(Context context, List<HashMap<String,Object>> data) {


            // The theme's selectable item background is resolved once here. Every row created
            // later is given the resource id held in backgroundResId.
            context.getTheme().resolveAttribute(AppResources.Attr.selectableItemBackground, selectedBackground, true);
            backgroundResId=selectedBackground.resourceId;
            this.data=data;
        }



        @Override
        public int getItemCount() {
            // With no list this returns zero rows, so onBindViewHolder is never asked to read a
            // null list.
            return Messages==null ? 0 : Messages.size();
        }

        public HashMap<String,Object> getValueAt(int position) {
            return data.get(position);
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, final int position) {
            // The position indexes the fragment's Messages directly, and it matches the count from
            // getItemCount. Read rows get a white dot, and unread rows get red text and a red dot.
            if (Messages.get(position).isRead()){
                holder.readStatusText.setText("已读");
                holder.icon.setImageResource(AppResources.Drawable.white_point_messagecenter);
            }else{
                holder.readStatusText.setText("未读");
                holder.readStatusText.setTextColor(0xffff0000);
                holder.icon.setImageResource(AppResources.Drawable.red_point_messagecenter);
            }
            holder.contentText.setText(Messages.get(position).getMsgcontent());
            holder.dateText.setText(Messages.get(position).getEndtime());
        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout.item_messagecenter, parent, false);
            // This is set once per created row view. The same view is then reused for other
            // positions without being set again.
            view.setBackgroundResource(backgroundResId);
            return new MessageViewHolder(view);
        }

        public class MessageViewHolder extends RecyclerView.ViewHolder {

            public final View rootView;
            public final ImageView icon,nextIcon;
            public final TextView dateText;
            public final TextView readStatusText;
            public final TextView contentText;
            public final LinearLayout topLayout;

            public MessageViewHolder(View view) {
                super(view);
                rootView = view;
                // findViewById returns null when the item layout has no view with that id. A null
                // field here fails later, on the first setText or setImageResource.
                icon = (ImageView) view.findViewById(AppResources.Id.iv_message_potiont);
                dateText = (TextView) view.findViewById(AppResources.Id.tv_message_date);
                readStatusText= (TextView) view.findViewById(AppResources.Id.tv_message_isread);
                topLayout=(LinearLayout) view.findViewById(AppResources.Id.ll_message_top);
                contentText = (TextView) view.findViewById(AppResources.Id.tv_message_content);
                nextIcon = (ImageView) view.findViewById(AppResources.Id.iv_message_next);
            }

            @Override
            public String toString() {
                // The current text of the three text views is read at call time, so the output
                // shows whichever message was bound last.
                return "ViewHolder{" +
                        ", tv_date=" + dateText.getText() + ", tv_isRead=" + readStatusText.getText() + ", tv_content=" +contentText.getText() +
                        '}';
            }
        }
    }

}
