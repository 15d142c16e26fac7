/*
 * Holds a message list response: an int state and a MessageList whose messageList contains
 * Message2 entries with an id, theme, content, start and end time strings, a read flag and an int
 * type.
 */
package fenrolix.com.taxilibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 消息列表
 */
public class MessageResponse implements Serializable {
	private MessageList item;
	private int state;
	public MessageList getItem() {
		return item;
	}
	public int getState() {
		return state;
	}
	public void setItem(MessageList item) {
		this.item = item;
	}
	public void setState(int state) {
		this.state = state;
	}
	/**
	 * Inner, not static: each MessageList keeps a reference to its MessageResponse and must be
	 * created as outer.new MessageList(), and serializing it also serializes that enclosing
	 * object, so MessageResponse must itself be Serializable, which it is.
	 */
	public class MessageList implements Serializable {
		private List<Message2> messageList;
		/**
		 * Also inner, so each Message2 is tied to a MessageList instance in the same way.
		 */
		public class Message2 implements Serializable {
			private int id;
			private String endTime;
			private String msgTheme;
			private String startTime;
			private String msgContent;
			/**
			 * Read with isRead() but written with setIsRead.
			 */
			private boolean isRead;
			private int type;
			public String getEndtime() {
				return endTime;
			}
			public int getId() {
				return id;
			}
			public String getMsgcontent() {
				return msgContent;
			}
			public String getMsgtheme() {
				return msgTheme;
			}
			public String getStarttime() {
				return startTime;
			}
			public int getType() {
				return type;
			}
			public boolean isRead() {
				return isRead;
			}
			public void setEndtime(String endTime) {
				this.endTime = endTime;
			}
			public void setId(int id) {
				this.id = id;
			}
			public void setIsRead(boolean isRead) {
				this.isRead = isRead;
			}
			public void setMsgcontent(String msgContent) {
				this.msgContent = msgContent;
			}
			public void setMsgtheme(String msgTheme) {
				this.msgTheme = msgTheme;
			}
			public void setStarttime(String startTime) {
				this.startTime = startTime;
			}
			public void setType(int type) {
				this.type = type;
			}

		}
		public List<Message2> getMessagelist() {
			return messageList;
		}
		public void setMessagelist(List<Message2> messageList) {
			this.messageList = messageList;
		}

	}

}
