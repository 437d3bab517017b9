package com.afollestad.materialdialogs.a;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

public class a_2 {

  /** Scales the alpha channel of a color by the given factor. */
  @ColorInt public static int a(@ColorInt int color, float factor) {
    // Alpha is scaled and rounded while RGB is kept, e.g. alpha 255 with factor 0.3 gives 76.5,
    // rounded to 77.
    int alpha = Math.round(Color.alpha(color) * factor);
    int red = Color.red(color);
    int green = Color.green(color);
    int blue = Color.blue(color);
    return Color.argb(alpha, red, green, blue);
  }

  /** Translucent black or white, depending on how dark the primary text color is. */
  @ColorInt public static int a(Context context) {
    // A dark primary text color implies a light background, so a black tint is chosen there and a
    // white one otherwise; 0.3 gives alpha 77 on either.
    final int contextColor = a(context, android.R.attr.textColorPrimary);
    final boolean isContextDark = a(contextColor);
    final int newColor = (isContextDark ? Color.BLACK : Color.WHITE);
    return a_2.a(newColor, 0.3f);
  }

  /** Resolves a color attribute, 0 if it is missing. */
  @ColorInt public static int a(Context context, @AttrRes int attr) {
    return a(context, attr, 0);
  }

  /** Resolves a color attribute with a fallback. */
  @ColorInt public static int a(Context context, @AttrRes int attr, int fallback) {
    // The one-element attribute array puts the value at index 0; recycle in finally returns the
    // TypedArray even when reading throws.
    TypedArray ta = context.getTheme().obtainStyledAttributes(new int[] {attr});
    try {
      return ta.getColor(0, fallback);
    } finally {
      ta.recycle();
    }
  }

  /** Maps a gravity to the integer value used in theme attributes. */
  private static int a(GravityEnum g) {
    // These integers must match those read back in the gravity resolver below; START and anything
    // unlisted map to 0.
    switch (g) {
      case CENTER:
        return 1;
      case END:
        return 2;
    }
    return 0;
  }

  /** Resolves a color state list attribute with a fallback. */
  public static ColorStateList a(
      Context context, @AttrRes int attr, ColorStateList fallback) {
    TypedArray ta = context.getTheme().obtainStyledAttributes(new int[] {attr});
    try {
      final TypedValue value = ta.peekValue(0);
      if (value == null) return fallback;
      // A plain color in the theme is turned into an enabled/disabled list by h, so the disabled
      // state gets 40% alpha.
      if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT
          && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
        return h(context, value.data);
      }

      final ColorStateList result = ta.getColorStateList(0);
      return result != null ? result : fallback;
    } finally {
      ta.recycle();
    }
  }

  /** Resolves a drawable attribute with a fallback. */
  private static Drawable a(
      Context context, @AttrRes int attr, Drawable fallback) {
    TypedArray ta = context.getTheme().obtainStyledAttributes(new int[] {attr});
    try {
      Drawable result = ta.getDrawable(0);
      // With a null fallback the result is returned as is, which may be null.
      if (result == null && fallback != null) {
        return fallback;
      }
      return result;
    } finally {
      ta.recycle();
    }
  }

  /** Resolves a gravity attribute with a default value. */
  public static GravityEnum a(
      Context context, @AttrRes int attr, GravityEnum defaultValue) {
    TypedArray ta = context.getTheme().obtainStyledAttributes(new int[] {attr});
    try {
      // The default is encoded with the same mapping, so a missing attribute yields it; any value
      // other than 1 or 2 becomes START.
      switch (ta.getInt(0, a(defaultValue))) {
        case 1:
          return GravityEnum.CENTER;
        case 2:
          return GravityEnum.END;
      }
      return GravityEnum.START;
    } finally {
      ta.recycle();
    }
  }

  /** Focuses the dialog's input field and shows the soft keyboard. */
  public static void a(
      @NonNull final DialogInterface dialog, @NonNull final MaterialDialog.Builder builder) {
    // The dialog must be a MaterialDialog, or the cast throws.
    final MaterialDialog inputDialog = (MaterialDialog) dialog;
    if (inputDialog.getInputEditText() != null) {
      // Posted to the field's message queue so focus and the keyboard request run after the
      // current pass rather than during dialog setup.
      inputDialog
          .getInputEditText()
          .post(
              () -> {
                inputDialog.getInputEditText().requestFocus();
                InputMethodManager imm =
                    (InputMethodManager)
                        builder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                  imm.showSoftInput(inputDialog.getInputEditText(), InputMethodManager.SHOW_IMPLICIT);
              });
    }
  }

  /** Sets a view's background on all API levels. */
  public static void a(View view, Drawable d) {
    // View.setBackground exists only from API 16; older devices use the deprecated call.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      //noinspection deprecation
      view.setBackgroundDrawable(d);
    } else {
      view.setBackground(d);
    }
  }

  /** Whether a color is dark, judged by its luminance. */
  public static boolean a(@ColorInt int color) {
    // Weighted luma in 0..1, alpha ignored: white gives 0, pure red (255,0,0) gives 1 - 0.299 =
    // 0.701, so it counts as dark.
    final double darkness = 1 - (0.299 * Color.red(color)
        + 0.587 * Color.green(color)
        + 0.114 * Color.blue(color)) / 255;
    return darkness >= 0.5;
  }

  /** Resolves a boolean attribute with a fallback. */
  public static boolean a(Context context, @AttrRes int attr, boolean fallback) {
    TypedArray ta = context.getTheme().obtainStyledAttributes(new int[] {attr});
    try {
      return ta.getBoolean(0, fallback);
    } finally {
      ta.recycle();
    }
  }

  /** Whether the array contains the item. */
  public static <T> boolean a(@NonNull T item, @Nullable T[] array) {
    // Null or empty arrays give false; elements must be non-null because equals is called on each
    // one.
    if (array == null || array.length == 0) return false;
    for (T anArray : array) {
      if (anArray.equals(item)) {
        return true;
      }
    }
    return false;
  }

  /** Resolves a dimension attribute in pixels with a fallback. */
  private static int b(
      Context context, @AttrRes int attr, int fallback) {
    TypedArray ta = context.getTheme().obtainStyledAttributes(new int[] {attr});
    try {
      return ta.getDimensionPixelSize(0, fallback);
    } finally {
      ta.recycle();
    }
  }

  /** Loads a color state list resource; a plain color becomes a state list. */
  public static ColorStateList b(Context context, @ColorRes int resId) {
    final TypedValue value = new TypedValue();
    // References are resolved so the final value type can be tested for a plain color.
    context.getResources().getValue(resId, value, true);
    if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT
        && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
      return h(context, value.data);
    }
    // Context.getColorStateList appears only in API 23; up to 22 the Resources variant is used.
    if (Build.VERSION.SDK_INT <= 22) {
      return context.getResources().getColorStateList(resId);
    }
    return context.getColorStateList(resId);
  }

  /** Hides the soft keyboard of a dialog with an input field. */
  public static void b(
      @NonNull final DialogInterface dialog, @NonNull final MaterialDialog.Builder builder) {
    final MaterialDialog inputDialog = (MaterialDialog) dialog;
    if (inputDialog.getInputEditText() != null) {
      final InputMethodManager imm =
          (InputMethodManager)
              builder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        // The token comes from the focused view or else the dialog's root view; with no token
        // nothing is hidden.
        View view = inputDialog.getCurrentFocus();
        IBinder token;
        if (view != null) {
          token = view.getWindowToken();
        } else {
          token = inputDialog.getView().getWindowToken();
        }
        if (token != null) {
          imm.hideSoftInputFromWindow(token, 0);
        }
      }
    }
  }

  /** Loads a color resource. */
  @ColorInt public static int c(Context context, @ColorRes int colorRes) {
    return ContextCompat.getColor(context,colorRes);
  }

  /** Resolves a string attribute. */
  public static String d(Context context, @AttrRes int attr) {
    TypedValue value = new TypedValue();
    context.getTheme().resolveAttribute(attr, value, true);
    // value.string stays null when the attribute does not resolve to text.
    return (String) value.string;
  }

  /** Resolves a drawable attribute, null if it is missing. */
  public static Drawable e(Context context, @AttrRes int attr) {
    return a(context, attr, (Drawable) null);
  }

  /** Resolves a dimension attribute in pixels, -1 if it is missing. */
  public static int f(Context context, @AttrRes int attr) {
    // -1 lets callers tell a missing attribute from a real size of 0.
    return b(context, attr, -1);
  }

  /** Resolves a boolean attribute, false if it is missing. */
  public static boolean g(Context context, @AttrRes int attr) {
    return a(context, attr, false);
  }

  /** Builds an enabled/disabled state list from a color, defaulting to the primary text color. */
  public static ColorStateList h(Context context, int selectedColor) {
    int activeColor = a(context, android.R.attr.textColorPrimary);
    // 0 is treated as "no color" and replaced by the primary text color.
    if (selectedColor == 0) {
      selectedColor = activeColor;
    }
    // The disabled spec comes first because the first matching spec wins and the empty spec
    // matches every state; 0.4 gives alpha 102 on an opaque color.
    return new ColorStateList(
        new int[][] {new int[] {-android.R.attr.state_enabled}, new int[] {}},
        new int[] {a(selectedColor, 0.4f), selectedColor});
  }
}
