/*
 * Carries a string-keyed map of Bundles, along with a view's parent saved state, through a Parcel.
 * writeToParcel writes the parent state, the entry count, all keys and then all bundles. The
 * constructor reads these back in the same order and pairs keys with bundles by index.
 */
package app.ui.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

/**
 * 基于 AbsSavedState 扩展一个状态保存的 { Parcelable }
 */
public class ExtendableSavedState extends AbsSavedState {

    /**
     * The loader variant forwards its class loader to AbsSavedState for reading the parent state,
     * and the plain variant passes null.
     */
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel in) {
            return new ExtendableSavedState(in, null);
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
            return new ExtendableSavedState(in, loader);
        }

        @Override
        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }
    };

    /**
     * 保存的状态: 键到 Bundle 的映射
     */
    public final SimpleArrayMap<String, Bundle> states;

    public ExtendableSavedState(Parcel inPt, ClassLoader loader) {
        super(inPt, loader);

        // The arrays are sized from the stored count so the string and typed-array reads fill them
        // in place; a count of zero gives an empty map. Example: keys [a, b] and bundles [A, B]
        // become a→A and b→B.
        int buckets = inPt.readInt();
        String[] keys = new String[buckets];
        inPt.readStringArray(keys);
        Bundle[] bundles = new Bundle[buckets];
        inPt.readTypedArray(bundles, Bundle.CREATOR);
        this.states = new SimpleArrayMap<>(buckets);
        for (int i = 0; i < buckets; i++) {
            this.states.put(keys[i], bundles[i]);
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(getSuperState(), flags);
        int buckets = states.size();
        out.writeInt(buckets);
        String[] keys = new String[buckets];
        Bundle[] bundles = new Bundle[buckets];
        // keyAt and valueAt take the same index, so key i and bundle i stay paired for the reader.
        for (int i = 0; i < buckets; i++) {
            keys[i] = this.states.keyAt(i);
            bundles[i] = this.states.valueAt(i);
        }
        out.writeStringArray(keys);
        out.writeTypedArray(bundles, 0);
    }

    @Override
    public String toString() {
        return new StringBuilder("ExtendableSavedState{")
                .append(Integer.toHexString(System.identityHashCode(this)))
                .append(" states=").append(states)
                .append("}")
                .toString();
    }
}
