package br.caldaza.mobile.tagmanager.function;

import com.google.android.gms.tagmanager.Container;

import java.util.Map;

/**
 * Implements increment and mod functions. When increment is called, an internal
 * counter is incremented and returned. And when mod is called, the mod value of
 * key1 and key2 is returned.
 */
public class IncrementModMacro implements Container.FunctionCallMacroCallback {

    /**
     * Per instance, starting at 0, so the first increment returns 1.
     */
    private int counter = 0;

    @Override
    public Object getValue(String name,
                                   Map<String, Object> parameters) {
        if ("increment".equals(name)) {
            counter += 1;
            return counter;
        }
        if ("mod".equals(name)) {
            // key1 must be a Long and key2 a numeric String, or the cast or the parse throws. A
            // key2 of "0" throws ArithmeticException. Example: 7 % 3 = 2.
            Long param1 = (Long) parameters.get("key1");
            Integer param2 = Integer.valueOf((String) parameters.get("key2"));
            return param1 % param2;
        }
        throw new IllegalArgumentException("Custom macro name: " + name + " is not supported.");
    }
}
