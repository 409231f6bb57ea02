// Stand-in for the SmoothCheckBox library (no registry serves it): the platform's CheckBox under its name.
package cn.refactor.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class SmoothCheckBox extends CheckBox {

  public SmoothCheckBox(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
