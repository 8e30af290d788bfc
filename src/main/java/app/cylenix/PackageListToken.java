package app.cylenix;

import java.util.ArrayList;

public final class PackageListToken extends reflect.TypeToken<ArrayList<bean.PackageItem>> {
}
