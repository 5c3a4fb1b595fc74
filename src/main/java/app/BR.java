package app;

/**
 * Ids of the bindable variables and properties. The binding classes, the adapters and the view
 * models use these numbers (some as literals), so each keeps its value.
 */
public class BR {
    public static final int _all = 0;

    public static final int item = 1;

    public static final int extra = 2;

    public static final int error = 4;

    public static final int value = 5;

    public static final int vibrator = 6;

    public static final int text = 8;

    public static final int viewModel = 9;

    public static final int position = 10;
}
