/*
 * Text view that uses a bundled bold font asset when inflated from XML with attributes, and the
 * default typeface when built in code from a Context alone.
 */
package free.lucky.apps.mathgames;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextFont extends AppCompatTextView {

    public TextFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public TextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TextFont(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        // Only the inflation constructors pass attributes; the font asset is loaded again for each
        // such view.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "AurelisADFNo2Std-Bold.otf");
            setTypeface(myTypeface);
            a.recycle();
        }
    }
}
