/*
 * Keeps the title text and image resource of a map item in step with two bound variables. Setting
 * either variable marks a dirty bit and requests a rebind; executeBindings later takes and clears
 * the bits under the lock and pushes only the affected values into the views. Construction maps
 * the five views from the layout, marks everything dirty and schedules the first bind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import au.com.beldefen.travelmapper.R;

public class MapItemBinding extends BaseMapItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * map_item_cv and map_progress go into slots 3 and 4 of the five-slot array that mapBindings
     * fills; slots 0 to 2 hold container, image and title, whose tags the constructor then clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.map_item_cv, 3);
        sViewsWithIds.put(R.id.map_progress, 4);
    }

    public MapItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MapItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (CardView) bindings[3]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (ProgressBar) bindings[4]
            );
        this.container.setTag(null);
        this.image.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 0x4 alone selects both view updates, since it lies
                // inside both masks 0x6 and 0x5.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is text and 1 is imageRes; any other id returns false so the caller knows
        // it was not handled, and a null for id 1 throws when unboxed to int.
        if (2 == variableId) {
            setText((String) variable);
        }
        else if (1 == variableId) {
            setImageRes((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String textValue = text;
        int imageResValue = imageRes;
        // After only setText, dirtyFlags is 0x1, so 0x1 & 0x6 is 0 and the image is left alone
        // while 0x1 & 0x5 is nonzero and the title is set.
        if ((dirtyFlags & 0x6L) != 0) {
            this.image.setImageResource(imageResValue);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.title, textValue);
        }
    }
    // dirty flags: 0x1 text, 0x2 imageRes, 0x4 rebind all
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public void setText(@Nullable String text) {
        this.text = text;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
}
