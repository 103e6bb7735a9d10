/*
 * write and read walk the same fields sorted by FieldIndex, so both sides must declare the same
 * indexes and types. int and byte go out raw; every other value gets a presence boolean followed
 * by a UTF string, a nested PackData or a counted list, each handled by recursion.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Fields of a request or response, written and read in FieldIndex order. A String, a nested
 * PackData and a DataList start with a presence flag; a DataList then has its count and items.
 */
public abstract class PackData {

	public final void write(DataOutputStream out) throws IOException {
		try {
			for (Field field : fields(getClass())) {
				writeValue(out, field.getGenericType(), field.get(this));
			}
		} catch (IllegalAccessException e) {
			throw new IOException(e);
		}
	}

	public final void read(DataInputStream in) throws IOException {
		try {
			for (Field field : fields(getClass())) {
				field.set(this, readValue(in, field.getGenericType()));
			}
		} catch (ReflectiveOperationException e) {
			throw new IOException(e);
		}
	}

	/**
	 * getDeclaredFields sees only this class's own fields, so indexed fields in a superclass are
	 * skipped; sorting fixes the order because the declared order is unspecified.
	 */
	public static List<Field> fields(Class<?> type) {
		List<Field> fields = new ArrayList<>();
		for (Field field : type.getDeclaredFields()) {
			if (field.isAnnotationPresent(FieldIndex.class)) {
				// Lets private fields be read and set.
				field.setAccessible(true);
				fields.add(field);
			}
		}
		fields.sort(Comparator.comparingInt(field -> field.getAnnotation(FieldIndex.class).value()));
		return fields;
	}

	public static void writeValue(DataOutputStream out, Type type, Object value) throws IOException {
		// int and byte are unboxed directly, so these fields never carry a presence flag on the
		// wire.
		if (type == int.class) {
			out.writeInt((Integer) value);
		} else if (type == byte.class) {
			out.writeByte((Byte) value);
		} else {
			// The flag is written for any non-primitive type, but a body only for String, PackData
			// or DataList; a null String writes just false, while "ab" writes true, 0, 2, 'a',
			// 'b'.
			out.writeBoolean(value != null);
			if (value instanceof String) {
				out.writeUTF((String) value);
			} else if (value instanceof PackData) {
				((PackData) value).write(out);
			} else if (value instanceof DataList) {
				List<?> items = ((DataList<?>) value).items;
				out.writeInt(items.size());
				for (Object item : items) {
					// The item type comes from the field's type argument, so DataList<Foo> writes
					// each item as Foo with its own flag.
					writeValue(out, ((ParameterizedType) type).getActualTypeArguments()[0], item);
				}
			}
		}
	}

	public static Object readValue(DataInputStream in, Type type) throws IOException, ReflectiveOperationException {
		if (type == int.class) {
			return in.readInt();
		} else if (type == byte.class) {
			return in.readByte();
		} else if (!in.readBoolean()) {
			return null;
		} else if (type == String.class) {
			return in.readUTF();
		} else if (type instanceof ParameterizedType) {
			DataList<PackData> list = new DataList<>();
			// A count of zero or less gives an empty list.
			for (int count = in.readInt(); count > 0; count--) {
				list.items.add((PackData) readValue(in, ((ParameterizedType) type).getActualTypeArguments()[0]));
			}
			return list;
		}
		// type is a plain Class here, since parameterized types have already returned above.
		PackData data = (PackData) ((Class<?>) type).getConstructor().newInstance();
		data.read(in);
		return data;
	}
}
