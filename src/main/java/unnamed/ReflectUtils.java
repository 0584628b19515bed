/*
 * Lists the fields declared on a class and on each superclass up to but not including Object, by
 * recursion, with the class's own fields first and then each ancestor's in turn.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ReflectUtils {

	public static List<Field> getAllDeclaredFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			fields.add(field);
		}
		if (clazz != Object.class && clazz.getSuperclass() != null) {
			fields.addAll(getAllDeclaredFields(clazz.getSuperclass()));
		}
		return fields;
	}

}
