// Stands for the third-party sign-in SDK's service map: the hosts it signs in through, by service name,
// and the time they must be asked for again.
package zalo.core.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceMapManager {
    private static final ServiceMapManager INSTANCE = new ServiceMapManager();

    public ServiceMapPreferences store;
    public final Map<String, String> urls = new ConcurrentHashMap<>();
    /** -1 until read from the store at start-up. */
    public long expireTime = -1L;
    public final SdkHttpClient client = SdkHttpClient.INSTANCE;

    public static ServiceMapManager getInstance() {
        return INSTANCE;
    }
}
