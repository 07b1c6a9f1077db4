package br.caldaza.mobile.tagmanager.function;

import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * Registrar that register two functions increment and mod, which are handled by the same
 * macro class. Also register function that logs the custom function calls to logcat.
 */
public class CustomTagRegistrar implements ContainerHolder.ContainerAvailableListener {

    /**
     * The names must match the function names configured in the container. increment and mod get
     * separate IncrementModMacro instances, so they do not share a counter.
     */
    public static void registerFunctions(Container container) {
        container.registerFunctionCallMacroCallback("increment", new IncrementModMacro());
        container.registerFunctionCallMacroCallback("mod", new IncrementModMacro());
        container.registerFunctionCallTagCallback("custom_tag", new CustomFunctionLogger());
    }

    /**
     * Runs on every container availability callback and registers the same names again each time.
     */
    @Override
    public void onContainerAvailable(ContainerHolder containerHolder, String containerId) {
        Container container = containerHolder.getContainer();
        registerFunctions(container);
    }

}
