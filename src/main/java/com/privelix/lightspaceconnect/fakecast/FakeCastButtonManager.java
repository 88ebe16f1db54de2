/*
 * Registers a view manager under the same React name as the Google Cast button, returning a plain
 * empty View and accepting the tintColor prop without using it, so JavaScript that renders a cast
 * button gets an inert view.
 */
package com.privelix.lightspaceconnect.fakecast;

import android.view.View;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class FakeCastButtonManager extends SimpleViewManager<View> {

    public final static String REACT_CLASS = "RNGoogleCastButton";

    public FakeCastButtonManager(){
        super();
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public View createViewInstance(final ThemedReactContext context) {
        return new View(context);
    }


    /**
     * Declaring the prop lets JavaScript pass tintColor without complaint; the color value is
     * ignored and the view is left unchanged.
     */
    @ReactProp(name = "tintColor", customType = "Color")
    public void setTintColor(View view, Integer color) {         }

}
