package unnamed;

import android.content.Context;

import com.android.volley.toolbox.Volley;

public class ComponentFactory {

    public static AppComponent create(Context context) {
        return new AppComponent(Volley.newRequestQueue(context));
    }
}
