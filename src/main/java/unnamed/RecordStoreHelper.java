/*
 * Deletes a persistent record store by name; setStoreName replaces the name that later deleteStore
 * calls use.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Utility class for deleting a record store.
 */
public final class RecordStoreHelper
{

    private static String storeName = "kxyfyhceshi";

    public static void setStoreName(String name)
    {
        storeName = name;

    }

    public static void deleteStore()
    {
        try
        {
            // Every RecordStoreException subtype, including a store that does not exist, is caught
            // and ignored, so the caller cannot tell whether anything was deleted.
            RecordStore.deleteRecordStore(storeName);
        }
        catch (RecordStoreFullException rfe)
        {
            // don't care
        }
        catch (RecordStoreNotFoundException rnfe)
        {
            // don't care
        }
        catch (RecordStoreNotOpenException rnoe)
        {
            // don't care
        }
        catch (RecordStoreException rse)
        {
            // don't care
        }
    }
}
