/*
 * Adds extra dex files to a class loader by reflection: install reads the loader's pathList
 * object, makeDexElements calls that object's own makeDexElements(ArrayList, File) to turn the
 * files into elements, and the result is passed to MultiDex.expandFieldArray for the dexElements
 * field.
 */
package android.support.multidex;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

final class DexElementsInstaller
{

    // Appends the given dex files to the dexElements array of the class loader's path list.
    private static void install(ClassLoader loader, List<File> additionalClassPathEntries, File optimizedDirectory)
        throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException
    {
        Object dexPathList = MultiDex.findField(loader, "pathList").get(loader);
        // The entries are copied into an ArrayList because the reflected method is looked up with
        // an ArrayList parameter, and another List type would not match it on invoke.
        MultiDex.expandFieldArray(dexPathList, "dexElements", makeDexElements(dexPathList, new ArrayList<File>(additionalClassPathEntries), optimizedDirectory));
    }

    private static Object[] makeDexElements(Object dexPathList, ArrayList<File> files, File optimizedDirectory)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        return (Object[])MultiDex.findMethod(dexPathList, "makeDexElements", new Class[] {
            ArrayList.class, File.class
        }).invoke(dexPathList, new Object[] {
            files, optimizedDirectory
        });
    }
}
