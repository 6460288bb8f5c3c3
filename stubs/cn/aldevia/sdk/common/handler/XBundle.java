// Stand-in for the SDK's XBundle: named values that travel as one string (Java serialization in Base64).
package cn.aldevia.sdk.common.handler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;
import java.util.HashMap;

public class XBundle {

    private final HashMap<String, Object> mValues;

    public XBundle() {
        this(new HashMap<>());
    }

    private XBundle(HashMap<String, Object> values) {
        mValues = values;
    }

    /**
     * The value must be Serializable for toString to carry it.
     */
    public XBundle put(String key, Object value) {
        mValues.put(key, value);
        return this;
    }

    public Object get(String key) {
        return mValues.get(key);
    }

    @Override
    public String toString() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(mValues);
        } catch (IOException e) {
            throw new IllegalStateException("XBundle holds a value that can't be serialized", e);
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    @SuppressWarnings("unchecked")
    public static XBundle fromString(String str) {
        if (str == null) {
            return null;
        }
        byte[] bytes = Base64.getDecoder().decode(str);
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return new XBundle((HashMap<String, Object>) in.readObject());
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException("not an XBundle string", e);
        }
    }
}
