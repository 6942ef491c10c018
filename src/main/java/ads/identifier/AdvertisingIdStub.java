/*
 * Abstract Binder base for the service; its FLAGS constant is always zero.
 */
package ads.identifier;

import android.os.Binder;
import android.os.IInterface;

public abstract class AdvertisingIdStub extends Binder
    implements AdvertisingIdService, IInterface
{
    public static final int FLAGS;

    static 
    {
        FLAGS = 0;
    }
}
