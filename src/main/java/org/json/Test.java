/*
 * Exercises JSON conversion both ways with User objects. ObjectToJsonUtil serialises a single
 * object, an array, a list and a map, and JsonToObject parses text back into a User, a List and a
 * Map.
 */
package org.json;

import com.google.gson.reflect.TypeToken;

import org.elasticsearch.jest.JsonToObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Test
{
	public static void main(String[] args) throws ClassNotFoundException, InstantiationException, IllegalAccessException
	{
		//1.object转json字符串
		User zhang=new User("zhang",21,"深圳");
		System.out.println("张某某转为json字符串："+ObjectToJsonUtil.objectToJson(zhang));
		
		//2.json字符串转User
		String json="{'name':'wang','age':23,'address':'北京'}";
		User wang=(User)JsonToObject.jsonToObject(json ,User.class);
		System.out.println("json字符串转为王某某：名字-"+wang.getName()+",年龄-"+wang.getAge()+",地址-"+wang.getAddress());
		
		//3.数组------字符串数组类型
		String[] strs={"中国","湖北","武汉"};
		System.out.println(ObjectToJsonUtil.objectToJson(strs));
		
		//4.List<User>类型
		List<User> list=new ArrayList<User>();
		list.add(new User("张三", 21, "北京"));
		list.add(new User("李四", 22, "上海"));
		list.add(new User("王五", 23, "深圳"));
		System.out.println(ObjectToJsonUtil.objectToJson(list));
		
		//5.Map<String,User>类型
		Map<String, User> map=new HashMap<String, User>();
		map.put("第一名", new User("张三", 21, "北京"));
		map.put("第二名", new User("李四", 22, "上海"));
		map.put("第三名", new User("王五", 23, "深圳"));
		// HashMap gives no key order, so the printed members may not follow insertion order.
		System.out.println(ObjectToJsonUtil.objectToJson(map));
		
		//6.json数组转换为List类型（Java对象集合）
		String jsonList = "[{'name':'zhang','age':21,'address':'北京'},{'name':'wang','age':22,'address':'上海'},{'name':'zhao','age':23,'address':'深圳'}]";
		// Gson's fromJson parses leniently, so the single-quoted text is accepted. The anonymous
		// TypeToken subclass keeps the List<User> element type; without it Gson would build
		// map-like elements rather than User.
		List<User> personList = JsonToObject.getGoogleJson().fromJson(jsonList, new TypeToken<List<User>>(){}.getType());      
		//输出
		System.out.println(personList.get(0).getName()+"---"+personList.get(1).getName()+"---"+personList.get(2).getName());
		
		//7.json映射转Map<String,User>类型
		String jsonMap = "{'one':{'name':'zhang','age':21,'address':'北京'},'two':{'name':'wang','age':22,'address':'上海'},'three':{'name':'zhao','age':23,'address':'深圳'}}";
		// The same TypeToken approach is used for Map<String,User>. The lookups below use the keys
		// one, two and three, and get would return null for any absent key.
		Map<String,User> personMap = JsonToObject.getGoogleJson().fromJson(jsonMap, new TypeToken<Map<String,User>>(){}.getType());  
		//输出
		System.out.println("第一名："+personMap.get("one").getName()+"  "+"第二名："
					+personMap.get("two").getName()+"  "+"第三名："+personMap.get("three").getName());

	}

}
