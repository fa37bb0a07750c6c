/*
 * Creates beans by reflection, copies values between beans through getter and setter pairs, fills
 * a bean from a name-to-value map, and reads a bean back into such a map. populate converts string
 * values to each field's type through convertObjectType, and getAllFieldValues renders values the
 * other way, writing dates as "yyyy-MM-dd HH:mm:ss" and numbers and booleans as strings. The
 * static Class fields are lookups cached on first use and shared by every method; a null cache
 * only means Class.forName runs again. A failure on one property is caught and that property is
 * skipped, so a call carries on past bad input.
 */
package com.mitetia.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 将字符串形式的Bean用反射生成或另一个Bean的属性复制过去
 * 
 */
@SuppressWarnings("unchecked")
public class BeanUtils {

	/**
	 * Filled lazily by whichever method first needs the class, then reused; a null value triggers
	 * a Class.forName lookup rather than an error.
	 */
	static Class objectClass;
	static Class numberClass;
	static Class beanPropertyAccessorClass;
	static Class dateClass;
	static Class timestampClass;
	static Class sqlDateClass;
	static Class byteArrayClass;
	static Class doubleClass;
	static Class floatClass;
	static Class integerClass;
	static Class longClass;
	static Class bigDecimalClass;
	static Class stringClass;
	static Class byteClass;
	static Class characterClass;
	static Class shortClass;
	static Class bigIntegerClass;
	static Class booleanClass;
	static Class mapClass;
	static Class hashMapClass;
	static Class collectionClass;
	static Class arrayListClass;

	/**
	 * Uses the public no-arg constructor; a missing class or constructor surfaces as the thrown
	 * exception.
	 */
	public static Object createBean(String className) throws Exception {
		return Class.forName(className).newInstance();
	}

	public static Object createBean(Class clazz) throws Exception {
		Object bean = clazz.newInstance();
		return bean;
	}

	/**
	 * Instantiates through the no-arg constructor, then copies matching properties from fromBean
	 * via populateBean.
	 */
	public static Object createBean(Class beanClass, Object fromBean) throws Exception {
		Object toBean = beanClass.newInstance();
		populateBean(toBean, fromBean);
		return toBean;
	}

	/**
	 * Only fields declared directly on fromBean's class are considered, not inherited ones; for
	 * each, a public getter on fromBean and a public setter on toBean taking exactly the field's
	 * type must both exist, otherwise the field is skipped silently. Returns toBean so calls can
	 * be chained.
	 */
	public static Object populateBean(Object toBean, Object fromBean) {
		Field[] fields = fromBean.getClass().getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			Class type = field.getType();
			String name = field.getName();
			// Capitalises only the first letter, so field "userName" yields getUserName and
			// setUserName, and a one-letter field "x" yields getX and setX.
			name = new StringBuffer(name.substring(0, 1).toUpperCase()).append(name.substring(1)).toString();
			String setMethodName = new StringBuffer("set").append(name).toString();
			String getMethodName = new StringBuffer("get").append(name).toString();
			Method getMethod = null;
			try {
				getMethod = fromBean.getClass().getMethod(getMethodName, null);
			} catch (Exception e) {
			}
			// The isX fallback applies only to primitive boolean; a Boolean wrapper field needs a
			// getX getter.
			if (getMethod == null && type == boolean.class) {
				try {
					getMethod = fromBean.getClass().getMethod(new StringBuffer("is").append(name).toString(), null);
				} catch (Exception e) {
				}
			}
			if (getMethod != null) {
				try {
					Method setmethod = toBean.getClass().getMethod(setMethodName, new Class[] { type });
					if (setmethod != null) {
						Object value = getMethod.invoke(fromBean, null);
						// A null source value is not copied, so toBean keeps whatever it already
						// held for that property.
						if (value != null) {
							setmethod.invoke(toBean, new Object[] { value });
						}
					}
				} catch (Exception e) {
				}
			}
		}
		return toBean;
	}
	
	/**
	 * Walks from clazz up the superclass chain, stopping at Object, and gathers declared fields of
	 * any visibility. Fields are keyed by name, so the order of the returned array follows HashMap
	 * iteration rather than declaration order.
	 */
	public static Field[] getAllDeclaredFieldsOfClass(Class clazz){
		Map fieldsMap = new HashMap();
		do {
			if (objectClass == null) {
				try {
					objectClass = Class.forName("java.lang.Object");
				} catch (ClassNotFoundException e1) {
					throw new NoClassDefFoundError(e1.getMessage());
				}
			}
			if(clazz==objectClass){
				break;
			}
			Field[] fields = clazz.getDeclaredFields();
			for(int i=0;i<fields.length;i++){
				// Subclasses are visited first, so a subclass field hides a superclass field of
				// the same name.
				if(!fieldsMap.containsKey(fields[i].getName())){
					fieldsMap.put(fields[i].getName(), fields[i]);
				}
			}
			clazz = clazz.getSuperclass(); 
		} while (true);
		
		Object[] objs = fieldsMap.values().toArray();
		Field[] allFields = new Field[objs.length];
		for(int i=0;i<objs.length;i++){
			allFields[i] = (Field)objs[i];
		}
		return allFields;	
	}
	
	/**
	 * Works on a copy of properties, so the caller's map is never changed by the removals below.
	 * Each field of the bean or its superclasses whose name is a key gets its value converted and
	 * passed to the public setter set<Name>(fieldType); keys left over afterwards go to
	 * IBeanPropertyAccessor.setProperty when the bean implements it.
	 */
	public static void populate(Object bean,Map properties){
		Map copyProperties = new HashMap();
		copyProperties.putAll(properties);

		Field[] fields = getAllDeclaredFieldsOfClass(bean.getClass());
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			Class type = field.getType();
			String name = field.getName();
			String methodName = new StringBuffer("set").append(name.substring(0, 1).toUpperCase()).append(
					name.substring(1)).toString();
			try {
				// The key is removed before any check, so a null value or one whose conversion or
				// setter fails is consumed here and never reaches setProperty.
				Object value = copyProperties.remove(name);
				if (value != null ) {
					if (numberClass==null ) {
						try {
							numberClass = Class.forName("java.lang.Number");
						} catch( ClassNotFoundException cnfe) {
							throw new NoClassDefFoundError(cnfe.getMessage());
						}
					}

					// Thousands separators are dropped from numeric text, so "1,234.5" for a
					// double field becomes "1234.5" before parsing.
					if(numberClass.isAssignableFrom(type) || type == int.class || type == long.class || type == float.class || type == double.class) {
						if (value instanceof String) {
							value = value.toString().replaceAll(",", "");
						}
					}

					value = convertObjectType(value,type);
					Method method = bean.getClass().getMethod(methodName, new Class[] { type });
					method.invoke(bean, new Object[] { value });
				}
			} catch (Exception e) {
			}
		}

		// Resolved by name on first use; if the interface cannot be loaded, NoClassDefFoundError
		// is thrown after the fields have already been set.
		if (beanPropertyAccessorClass==null) {
			try {
				beanPropertyAccessorClass = Class.forName("com.mitetia.common.util.IBeanPropertyAccessor");
			} catch(ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		// Only keys matching no field name remain here, letting the bean store extra properties
		// itself.
		if (beanPropertyAccessorClass.isInstance(bean)) {
			for (Iterator propNameIte=copyProperties.keySet().iterator();propNameIte.hasNext();) {
				String name = (String) propNameIte.next();
				Object value = copyProperties.get(name);
				((IBeanPropertyAccessor)bean).setProperty(name, value);
			}
		}
		return;
	}
	
	/**
	 * Converts by parsing obj.toString() into the target type; types are matched by identity, so a
	 * type not listed below, or a null obj or type, returns obj unchanged. Parse failures throw,
	 * for example "12.5" for int gives NumberFormatException.
	 */
	public static Object convertObjectType(Object obj,Class type) throws Exception{
		if(obj!=null && type!=null){
			if(type.isPrimitive()) {
				if(type == int.class){
					obj = new Integer(obj.toString());
				} else if (type == long.class) {
					obj = new Long(obj.toString());
				} else if (type == float.class) {
					obj = new Float(obj.toString());
				} else if (type == double.class) {
					obj = new Double(obj.toString());
				} else if (type == short.class) {
					obj = new Short(obj.toString());
				} else if (type == byte.class) {
					obj = new Byte(obj.toString());
				} else if (type == char.class) {
					// Keeps only the first character, so "abc" becomes 'a'; an empty string throws
					// StringIndexOutOfBoundsException.
					obj = new Character(obj.toString().charAt(0));
				} else if (type == boolean.class) {
					// Case-insensitive "true", "t" and "y" give TRUE; any other text, such as
					// "yes" or "1", gives FALSE rather than an error.
					if (obj.toString().equalsIgnoreCase("true")|| obj.toString().equalsIgnoreCase("t")|| obj.toString().equalsIgnoreCase("y")) {
						obj = Boolean.TRUE;
					} else {
						obj = Boolean.FALSE;
					}
				}
			} else if ( (dateClass==null?(dateClass=Class.forName("java.util.Date")):dateClass)==type ) {
				obj = parseDate(obj.toString());
			} else if ( (timestampClass==null?(timestampClass=Class.forName("java.sql.Timestamp")):timestampClass)==type) {
				// Timestamp and java.sql.Date are built from the parsed instant, so they share the
				// same text format as java.util.Date.
				obj = new Timestamp(parseDate(obj.toString()).getTime());
			} else if ( (sqlDateClass==null?(sqlDateClass=Class.forName("java.sql.Date")):sqlDateClass)==type) {
				obj = new Date(parseDate(obj.toString()).getTime());
			} else if ( (byteArrayClass==null?(byteArrayClass=Class.forName("[B")):byteArrayClass)==type ) {
				// Encodes with the platform default charset.
				obj = obj.toString().getBytes();
			} else if ((doubleClass==null?(doubleClass=Class.forName("java.lang.Double")):doubleClass)==type) {
				obj = Double.valueOf(obj.toString());
			} else if ((floatClass==null?(floatClass=Class.forName("java.lang.Float")):floatClass)==type) {
				obj = Float.valueOf(obj.toString());
			} else if ((integerClass==null?(integerClass=Class.forName("java.lang.Integer")):integerClass)==type) {
				obj = Integer.valueOf(obj.toString());
			} else if ((longClass==null?(longClass=Class.forName("java.lang.Long")):longClass)==type) {
				obj = Long.valueOf(obj.toString());
			} else if ((bigDecimalClass==null?(bigDecimalClass=Class.forName("java.math.BigDecimal")):bigDecimalClass)==type) {
				obj = new BigDecimal(obj.toString());
			} else if ((bigIntegerClass==null?(bigIntegerClass=Class.forName("java.math.BigInteger")):bigIntegerClass)==type) {
				obj = new BigInteger(obj.toString());
			} else if ((shortClass==null?(shortClass=Class.forName("java.lang.Short")):shortClass)==type) {
				obj = Short.valueOf(obj.toString());
			} else if ((byteClass==null?(byteClass=Class.forName("java.lang.Byte")):byteClass)==type) {
				obj = Byte.valueOf(obj.toString());
			} else if ((characterClass==null?(characterClass=Class.forName("java.lang.Character")):characterClass)==type) {
				obj = Character.valueOf(obj.toString().charAt(0));
			} else if ((booleanClass==null?(booleanClass=Class.forName("java.lang.Boolean")):booleanClass)==type) {
				// Boolean wrapper fields follow the same "true"/"t"/"y" rule as primitive boolean.
				obj = convertObjectType(obj, boolean.class);
			}
		}
		return obj;
	}
	
	public static Class getFieldType(Object bean,String name){
		return getFieldType(bean.getClass(), name);
	}
	
	/**
	 * Looks only at fields declared on clazz itself, not inherited; returns null when the field is
	 * absent or lookup is denied.
	 */
	public static Class getFieldType(Class clazz,String name){
		Field field=null;
		try {
			field = clazz.getDeclaredField(name);
		} catch (SecurityException e) {
		} catch (NoSuchFieldException e) {
		}
		return field!=null?field.getType():null;
	}

	/**
	 * Same own-class-only lookup, which also limits setFieldValue and getFieldValue to fields
	 * declared on the object's own class.
	 */
	public static Field findField(Class clazz,String name){
		Field field=null;
		try {
			field = clazz.getDeclaredField(name);
		} catch (SecurityException e) {
		} catch (NoSuchFieldException e) {
		}
		return field;
	}

	/**
	 * Reads fields declared on the bean's own class through their getters and returns
	 * name-to-value pairs. Primitive int, long, float, double and boolean become strings, dates
	 * and Date subclasses become formatted text, byte[] becomes a String and the basic wrapper
	 * types become strings; other objects are stored as they are. A getter returning null still
	 * puts the name with a null value.
	 */
	public static Map getAllFieldValues(Object bean) {
		Map properties = new HashMap();
		Field[] fields = bean.getClass().getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			Class type = field.getType();
			String name = field.getName();
			String methodName = new StringBuffer("get").append(name.substring(0, 1).toUpperCase()).append(
					name.substring(1)).toString();
			try {
				Method method = null;
				try {
					method = bean.getClass().getMethod(methodName, new Class[0]);
				} catch(NoSuchMethodException nsme) {
					// For primitive boolean, a field already named "isActive" is read through
					// isActive(), while "active" is read through isActive() too.
					if (type == boolean.class) {
						if (name.startsWith("is")) {
							methodName = name;
						} else {
							methodName = new StringBuffer("is").append(name.substring(0, 1).toUpperCase()).append(
									name.substring(1)).toString();
						}
						try {
							method = bean.getClass().getMethod(methodName, new Class[0]);
						} catch(NoSuchMethodException nsme2){
						}
					}
				}
				if (method != null && method.getModifiers()==Modifier.PUBLIC ) {
					Object obj = method.invoke(bean, null);
					if (obj != null) {
						if (type.isPrimitive() ) {
							if (type == int.class) {
								obj = obj.toString();
							} else if (type == long.class) {
								obj = obj.toString();
							} else if (type == float.class) {
								obj = obj.toString();
							} else if (type == double.class) {
								obj = obj.toString();
							} else if (type == boolean.class) {
								obj = obj.toString();
							}
						} else {
							if (	(dateClass==null?(dateClass=Class.forName("java.util.Date")):dateClass)==type
								|| dateClass.isAssignableFrom(type)
							) {
								obj = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((java.util.Date) obj);
								// Midnight values are cut to their first ten characters, leaving
								// only the yyyy-MM-dd part.
								if (obj.toString().endsWith("00:00:00")) {
									obj = obj.toString().substring(0, 10);
								}
							} else {
								if ( (byteArrayClass==null?(byteArrayClass=Class.forName("[B")):byteArrayClass)==type ) {
									obj = new String((byte[])obj);
								} else if (isBasicTypeOfClass(type)) {
									obj = obj.toString();
								}
							}
						}
					}
					properties.put(name, obj);
				}
			} catch (Exception e) {
			}
		}
		return properties;
	}

	/**
	 * obj must be non-null because its runtime class is examined.
	 */
	public static boolean isBaseTypeOfObject(Object obj) {
		Class clazz = obj.getClass();
		return isBasicTypeOfClass(clazz);
	}

	/**
	 * True for String, the listed wrapper types, BigDecimal, BigInteger, any primitive, and
	 * java.util.Date or any subclass such as Timestamp; other Number subclasses return false
	 * because equals is exact.
	 */
	public static boolean isBasicTypeOfClass (Class clazz) {
		try {
			if (	clazz.equals(stringClass==null		?	( stringClass = Class.forName("java.lang.String") )		: stringClass)
				||	clazz.equals(integerClass==null	?	( integerClass = Class.forName("java.lang.Integer") )	: integerClass)
				||	clazz.equals(byteClass==null		?	( byteClass = Class.forName("java.lang.Byte") )		: byteClass)
				||	clazz.equals(longClass==null		?	( longClass = Class.forName("java.lang.Long") )		: longClass)
				||	clazz.equals(doubleClass==null	?	( doubleClass = Class.forName("java.lang.Double") )	: doubleClass)
				||	clazz.equals(floatClass==null		?	( floatClass = Class.forName("java.lang.Float") )		: floatClass)
				||	clazz.equals(characterClass==null	?	( characterClass = Class.forName("java.lang.Character") )	: characterClass)
				||	clazz.equals(shortClass==null 		?	( shortClass = Class.forName("java.lang.Short") )		: shortClass)
				||	clazz.equals(bigDecimalClass==null	?	( bigDecimalClass = Class.forName("java.math.BigDecimal") )	: bigDecimalClass)
				||	clazz.equals(bigIntegerClass==null	?	( bigIntegerClass = Class.forName("java.math.BigInteger") )	: bigIntegerClass)
				||	clazz.equals(booleanClass==null	?	( booleanClass = Class.forName("java.lang.Boolean") )	: booleanClass)
				||	clazz.isPrimitive()
				||	( dateClass==null ? ( dateClass = Class.forName("java.util.Date") ) : dateClass ).isAssignableFrom( clazz )
			) {
				return true;
			}
			return false;
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * A null or empty map gives false; otherwise the result is true only if every non-null value
	 * is a basic type, so a map whose values are all null gives true.
	 */
	public static boolean isBaseTypeOfMap(Map map) {
		boolean result = false;
		if (map != null && !map.isEmpty()) {
			for (Iterator valueIte = map.values().iterator(); valueIte.hasNext();) {
				Object value = valueIte.next();
				if (value != null && !isBaseTypeOfObject(value)) {
					return false;
				}
			}
			result = true;
		}
		return result;
	}

	/**
	 * Arrays and concrete classes are returned unchanged; an interface or abstract class
	 * assignable to Map maps to HashMap and one assignable to Collection maps to ArrayList; any
	 * other abstract type yields null.
	 */
	public static Class getDefaultImplementClass(Class clazz) {
		Class implementClass = null;
		try {
			if (!clazz.isArray() &&(clazz.isInterface()||Modifier.isAbstract(clazz.getModifiers()))) {
				if (	(mapClass==null?(mapClass=Class.forName("java.util.Map")):mapClass).isAssignableFrom(clazz) ) {
		
					if (hashMapClass != null) {
						implementClass = hashMapClass;
					} else {
						implementClass = hashMapClass =Class.forName("java.util.HashMap");
					}
		
				} else if (	(collectionClass==null?(collectionClass=Class.forName("java.util.Collection")):collectionClass).isAssignableFrom(clazz) ) {

					if (arrayListClass != null) {
						implementClass = arrayListClass;
					} else {
						implementClass = arrayListClass =Class.forName("java.util.ArrayList");
					}

				}
			} else {
				implementClass = clazz;
			}
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}

		return implementClass;
	}

	/**
	 * Returns null for a class name that cannot be loaded. Unlike the Class overload, any Map
	 * type, even a concrete one such as TreeMap, maps to HashMap and any Collection type maps to
	 * ArrayList; other classes, abstract or not, are returned as loaded.
	 */
	public static Class getDefaultImplementClass(String className) {
		Class clazz = null;
		try {
			clazz = Class.forName(className);
		} catch (ClassNotFoundException e) {
			return clazz;
		}
		Class implementClass = clazz;
		try {
			if (	(mapClass==null?(mapClass=Class.forName("java.util.Map")):mapClass).isAssignableFrom(clazz) ) {

				if (hashMapClass != null) {
					implementClass = hashMapClass;
				} else {
					implementClass = hashMapClass =Class.forName("java.util.HashMap");
				}

			} else if (	(collectionClass==null?(collectionClass=Class.forName("java.util.Collection")):collectionClass).isAssignableFrom(clazz) ) {

				if (arrayListClass != null) {
					implementClass = arrayListClass;
				} else {
					implementClass = arrayListClass =Class.forName("java.util.ArrayList");
				}

			}
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		return implementClass;
	}

	/**
	 * Writes the field directly and bypasses any setter, making private fields reachable; a
	 * missing field, a value of the wrong type or denied access leaves the object unchanged
	 * without any signal.
	 */
	public static void setFieldValue(Object obj,String name,Object value){
		Field field = findField(obj.getClass(),name);
		if(field!=null){
			field.setAccessible(true);
			try {
				field.set(obj, value);
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
		}
	}

	/**
	 * A null result cannot tell a null field value apart from a missing or unreadable field.
	 */
	public static Object getFieldValue(Object obj, String name) {
		Field field = findField(obj.getClass(), name);
		if (field != null) {
			field.setAccessible(true);
			try {
				return field.get(obj);
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
		}
		return null;
	}

	/**
	 * A null class, or an abstract type that is neither Map nor Collection, falls back to
	 * ArrayList; a concrete class that is not a Collection fails with ClassCastException.
	 */
	public static Collection createCollectionInstance (Class clazz) throws Exception {
		if (clazz!=null) {
			clazz = getDefaultImplementClass(clazz);
		}

		if (clazz==null) {
			if (arrayListClass!=null) {
				clazz = arrayListClass;
			} else {
				clazz = arrayListClass = Class.forName("java.util.ArrayList");
			}
		}
		return (Collection)BeanUtils.createBean(clazz);
	}

	/**
	 * A null class, or an abstract type that is neither Map nor Collection, falls back to HashMap;
	 * a concrete class that is not a Map fails with ClassCastException.
	 */
	public static Map createMapInstance (Class clazz) throws Exception {
		if (clazz!=null) {
			clazz = getDefaultImplementClass(clazz);
		}

		if (clazz==null) {
			if (hashMapClass!=null) {
				clazz = hashMapClass;
			} else {
				clazz = hashMapClass = Class.forName("java.util.HashMap");
			}
		}
		return (Map)BeanUtils.createBean(clazz);
	}

	/**
	 * One shared formatter for parsing; SimpleDateFormat keeps mutable state, so every use goes
	 * through the lock in parseDate.
	 */
	private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * DateFormat.parse reads from the start of the text and ignores anything after the matched
	 * pattern.
	 */
	private static java.util.Date parseDate(String text) throws ParseException {
		synchronized (SDF) {
			return SDF.parse(text);
		}
	}
}
