/*
 * Resolves an Android resource id by reflection on the app's generated R class: it loads
 * packageName + ".R", finds the nested class named by type, and reads the static int field named
 * by name.
 */
package unnamed;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

public class ResourceHelper
{
  public static int getResourceId(Context context, String type, String name)
  {
    int i = 0;
    String packageName = context.getPackageName();    
    try
    {
      Class mClass = Class.forName(packageName + ".R");
      Class[] classes = mClass.getClasses();
      Class resourceClass = null;
      
      // 查找名字与 type 相同的 R 内部类
      for (int j = 0; j < classes.length; j++)
      {
        // Nested class names look like pkg.R$string, so only the part after '$' is compared; with
        // type "drawable", only pkg.R$drawable matches.
        if (!classes[j].getName().split("\\$")[1].equals(type))
          continue;
        resourceClass = classes[j];
        break;
      }
      if (resourceClass != null)
      {
      	Field field = resourceClass.getField(name);
      	i = field.getInt(resourceClass);
      }
     } catch (ClassNotFoundException e) {	
       ThrowableExtension.printStackTrace(e);	
     } catch (IllegalArgumentException e) {	
       ThrowableExtension.printStackTrace(e);	
     } catch (SecurityException e) {	
       ThrowableExtension.printStackTrace(e);	
     } catch (IllegalAccessException e) {	
       ThrowableExtension.printStackTrace(e);	
     } catch (NoSuchFieldException e) {	
       ThrowableExtension.printStackTrace(e);	
     } 
    // Stays 0 when no nested class or field matches, or when reflection fails after its stack
    // trace is printed.
    return i;
  }
}
