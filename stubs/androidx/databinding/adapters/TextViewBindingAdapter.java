// Stand-in for androidx.databinding's TextViewBindingAdapter (data-binding adapters are not served here).
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        // Text with equal characters is skipped even when its spans differ; the library compares
        // Spanned text with equals instead.
        if (!TextUtils.equals(text, view.getText())) {
            view.setText(text);
        }
    }
}
