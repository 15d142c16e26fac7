/*
 * Converts a List to a Base64 string and back using Java object serialization, so a list written
 * by SceneList2String can be kept as text and restored by String2SceneList.
 */
package fenrolix.com.taxidriver.utils.basic;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * List与Base64字符串之间的序列化和反序列化
 */
public class ListBase64Codec {
	
	// 将list序列化为String
	public static String SceneList2String(List sceneList) throws IOException {
		// 实例化一个ByteArrayOutputStream对象，用来装载序列化后的字节。
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// 然后将得到的字符数据装载到ObjectOutputStream
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
		// writeObject 方法负责写入特定类的对象的状态，以便相应的 readObject 方法可以还原它
		objectOutputStream.writeObject(sceneList);
		// 最后，用Base64.encode将字节文件转换成Base64编码保存在String中
		String sceneListString = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
		// 关闭objectOutputStream
		objectOutputStream.close();
		// The string contains the line breaks that Base64.DEFAULT inserts, which the decode in
		// String2SceneList accepts. Every list element must be Serializable, or writeObject throws
		// NotSerializableException.
		return sceneListString;
	}

	// 将String反序列化为list
	public static List String2SceneList(String sceneListString) throws IOException, ClassNotFoundException {
		// 按照base64将字符反编码成字节数组
		byte[] bytes = Base64.decode(sceneListString.getBytes(), Base64.DEFAULT);
		// 实例化一个ByteArrayInputStream，方便后续ObjectInputStream操作。
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
		// 然后将得到的字符数据装载到ObjectInputStream
		ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
		// 最后，通过objectInputStream.readObject()得到还原后的的list
		List sceneList = (List) objectInputStream.readObject();
		// 关闭objectInputStream
		objectInputStream.close();
		// A malformed string makes Base64.decode throw IllegalArgumentException, and a payload
		// naming classes not on the classpath raises ClassNotFoundException. The result is a raw
		// List, so callers cast its elements.
		return (List) sceneList;
	}
}
