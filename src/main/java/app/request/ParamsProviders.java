package app.request;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameter groups 1 to 5 of UrlBuilder. What they held is not in the tree: each adds nothing.
 */
public final class ParamsProviders {

    public static class Group implements ParamsProvider {
        @Override
        public final Map<String, String> getParams() {
            return new HashMap<>();
        }
    }

    public static final class Group1 extends Group {
    }

    public static final class Group2 extends Group {
    }

    public static final class Group3 extends Group {
    }

    public static final class Group4 extends Group {
    }

    public static final class Group5 extends Group {
    }
}
