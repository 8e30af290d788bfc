package app.cylenix;

import java.util.ArrayList;

public final class PackageListToken extends com.google.gson.reflect.TypeToken<ArrayList<bean.PackageItem>> {
}
