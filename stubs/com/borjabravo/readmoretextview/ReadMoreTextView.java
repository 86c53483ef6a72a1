// Stand-in for ReadMoreTextView (com.borjabravo:readmoretextview, not served here): a plain TextView
// that keeps the whole text it is given (no "read more" trimming).
package com.borjabravo.readmoretextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ReadMoreTextView extends TextView {
    public ReadMoreTextView(Context context) {
        super(context);
    }

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
