package f.i;

import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Base of the tagged-field stream; a sub-stream shares its parent's three caches.
 */
public abstract class a {

    public final ArrayMap<String, Method> a_3;
    public final ArrayMap<String, Method> b;
    public final ArrayMap<String, Class> c;

    public a(ArrayMap<String, Method> a_3, ArrayMap<String, Method> b, ArrayMap<String, Class> c) {
        this.a_3 = a_3;
        this.b = b;
        this.c = c;
    }

    public abstract void a();

    public abstract a b();

    public abstract void q(boolean value);

    public abstract void r(byte[] value);

    public abstract void s(CharSequence value);

    public abstract void t(int value);

    public abstract void u(Parcelable value);

    public abstract void v(String value);

    public abstract void p(int tag);

    public abstract boolean f();

    public abstract byte[] g();

    public abstract CharSequence h();

    public abstract boolean i(int tag);

    public abstract int j();

    public abstract <T extends Parcelable> T l();

    public abstract String n();
}
