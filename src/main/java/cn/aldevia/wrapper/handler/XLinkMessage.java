/*
 * Wraps an android.os.Message behind XMessageable and reads the id, obj, args and callback
 * straight from it. An XBundle travels inside the Message's Bundle as one string under
 * KEY_XLINK_XBUNDLE: convertXBundle2Bundle stores xBundle.toString(), and convertBundle2XBundle
 * hands that string to XBundle.fromString.
 */
package cn.aldevia.wrapper.handler;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;

import cn.aldevia.sdk.common.handler.XBundle;
import cn.aldevia.sdk.common.handler.XMessageable;

public class XLinkMessage implements XMessageable {

    public static final String KEY_XLINK_XBUNDLE = "key_xlink_xbundle";

    private Message mMsg;
    private XBundle mBundle;

    public static Bundle convertXBundle2Bundle(XBundle xBundle) {
        if (xBundle != null) {
            String str = xBundle.toString();
            Bundle bundle = new Bundle();
            bundle.putString(KEY_XLINK_XBUNDLE, str);
            return bundle;
        }
        return null;
    }

    public static XBundle convertBundle2XBundle(Bundle bundle) {
        if (bundle != null) {
            String str = bundle.getString(KEY_XLINK_XBUNDLE);
            return XBundle.fromString(str);
        }
        return null;
    }

    public XLinkMessage() {
        mMsg = Message.obtain();
    }

    public XLinkMessage(@NonNull Message msg) {
        mMsg = msg;
    }

    public Message getMessage() {
        return mMsg;
    }

    @Override
    public int getMsgId() {
        return mMsg.what;
    }

    @Override
    public Object getObj() {
        return mMsg.obj;
    }

    @Override
    public int getArg1() {
        return mMsg.arg1;
    }

    @Override
    public int getArg2() {
        return mMsg.arg2;
    }

    @Override
    public Runnable getRunnable() {
        return mMsg.getCallback();
    }

    @Override
    public Object getValue(String key) {
        if (key != null) {
            if(mMsg.getData() != null) {
                if (mBundle == null) {
                    // Parsed once and cached. Later changes to the Message's data are not seen
                    // until release clears the cache.
                    mBundle = convertBundle2XBundle(mMsg.getData());
                }
                if (mBundle != null) {
                    return mBundle.get(key);
                }
            }
        }
        return null;
    }

    @Override
    public <T> T getValue(Class<T> clz, String key, T def) {
        Object object = getValue(key);
        if (object != null) {
            // The runtime class must equal clz exactly, so an instance of a subclass of clz yields
            // def instead of the value.
            if (object.getClass() == clz) {
                return (T) object;
            }
        }
        return def;
    }

    @Override
    public void release() {
        // The old Message goes back to Android's pool and a fresh one replaces it, so this wrapper
        // stays usable. The recycled Message must not be used anywhere else afterwards.
        mMsg.recycle();
        mMsg = Message.obtain();
        mBundle = null;
    }
}
