/*
 * Rebuilds an InstalledAppInfo from the app's own APK through reflection. readManifest gets the
 * ApplicationInfo and creates a class named by a StringDecoder string, choosing the constructor by
 * API level. It invokes that object's parse method on sourceDir, then reads fields of the result
 * into the info. Two lists go through addActivities, one through addServices, a string list
 * through addNames and a Bundle through addMetaData. Any failure is logged and yields null.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.ims.snow.StringDecoder;
import com.vivo.unionsdk.InstalledAppInfo;
import com.vivo.unionsdk.Logger;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 读取Manifest文件
 */
public class ManifestReader
{
  /**
   * getField finds only public fields but searches superclasses too, unlike findField's
   * getDeclaredField.
   */
  private static Field getPublicField(Object paramObject, String paramString)
    throws NoSuchFieldException
  {
    Field localField = paramObject.getClass().getField(paramString);
    localField.setAccessible(true);
    return localField;
  }
  
  /**
   * Starts the self-check of the bundled manifest against the installed one. It throws on any
   * problem, so it runs only in debuggable builds.
   */
  public static void init(Context paramContext)
  {
    if ((paramContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
      new ManifestChecker(paramContext).execute();
    }
  }

  public static InstalledAppInfo readManifest(Context context)
  {
    ApplicationInfo appInfo = null;
    try
    {
      // Flags 0 asks for no extra data; a NameNotFoundException leaves appInfo null, so the method
      // returns null.
      appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
    }
    catch (PackageManager.NameNotFoundException e) {}
    if (appInfo == null) {
      return null;
    }
    try
    {
      InstalledAppInfo info = new InstalledAppInfo();
      // Before API 21 the parser takes the APK path in its constructor and the parse method has four parameters
      boolean beforeLollipop = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
      Class[] constructorTypes = {String.class};
      Object[] constructorArgs = {appInfo.sourceDir};
      // From API 21 on, both arrays are null, so createInstance uses the no-argument constructor.
      if (!beforeLollipop)
      {
        constructorTypes = null;
        constructorArgs = null;
      }
      Object parser = createInstance(StringDecoder.decode("BgYLFgoQEUVJVwkcCgoRVwUGBGgGCwQFAhwlClhLAho=", "ghodeyuk*8"), constructorTypes, constructorArgs);
      String methodName;
      Class[] methodTypes;
      if (beforeLollipop)
      {
        methodName = StringDecoder.decode("FwkdFwApFAhBWQAN", "ghodeyuk*8");
        methodTypes = new Class[]{File.class, String.class, DisplayMetrics.class, int.class};
      }
      else
      {
        methodName = StringDecoder.decode("FwkdFwApFAhBWQAN", "ghodeyuk*8");
        methodTypes = new Class[]{File.class, int.class};
      }
      Method parseMethod = findMethod(parser, methodName, methodTypes);
      // The default metrics are used only by the pre-21 call, as its third argument.
      DisplayMetrics metrics = new DisplayMetrics();
      metrics.setToDefaults();
      // Both signatures get the APK File built from sourceDir and 0 for the int parameter.
      Object parsedPackage = parseMethod.invoke(parser,
          beforeLollipop ? new Object[]{new File(appInfo.sourceDir), appInfo.sourceDir, metrics, Integer.valueOf(0)}
          : new Object[]{new File(appInfo.sourceDir), Integer.valueOf(0)});
      // The first list is added as ordinary activities and the second, flagged TRUE, as secondary
      // ones. Field names come from StringDecoder and must be declared on the parsed object's own
      // class.
      addActivities(info, findField(parsedPackage, StringDecoder.decode("BgsbDRMQAQJPSw==", "ghodeyuk*8")).get(parsedPackage), Boolean.FALSE);
      addActivities(info, findField(parsedPackage, StringDecoder.decode("FQ0MAQwPEBlZ", "ghodeyuk*8")).get(parsedPackage), Boolean.TRUE);
      addServices(info, findField(parsedPackage, StringDecoder.decode("FA0dEgwaEBg=", "ghodeyuk*8")).get(parsedPackage));
      addNames(info, (ArrayList) findField(parsedPackage, StringDecoder.decode("FQ0eEQAKAQ5OaAIaAg0WChwEREs=", "ghodeyuk*8")).get(parsedPackage));
      addMetaData(info, (Bundle) findField(parsedPackage, StringDecoder.decode("CikfFCgcAQpuWRMJ", "ghodeyuk*8")).get(parsedPackage));
      return info;
    }
    catch (Exception e)
    {
      // Any reflection, cast or invocation error ends here, so callers get null both for this and
      // for a missing ApplicationInfo.
      Logger.error(StringDecoder.decode("NwkMDwQeEDtLShQNHQ==", "ghodeyuk*8"), StringDecoder.decode("FwkdFwApFAhBWQANTwEdGhAbXlEIBlVE", "ghodeyuk*8"), e);
      return null;
    }
  }
  
  private static Object createInstance(String paramString, Class[] paramTypes, Object[] paramArgs)
    throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
  {
    // Null paramTypes selects the zero-argument declared constructor; paramTypes and paramArgs are
    // null together in readManifest.
    Constructor<?> localConstructor = Class.forName(paramString).getDeclaredConstructor(paramTypes == null ? new Class[0] : paramTypes);
    if (paramArgs == null) {
      return localConstructor.newInstance();
    }
    return localConstructor.newInstance(paramArgs);
  }
  
  private static Field findField(Object paramObject, String paramString)
    throws NoSuchFieldException
  {
    // Searches the runtime class's declared fields, non-public ones included, and makes the result
    // accessible for get.
    Field localField = paramObject.getClass().getDeclaredField(paramString);
    if (localField == null) {
      localField = paramObject.getClass().getField(paramString);
    }
    localField.setAccessible(true);
    return localField;
  }
  
  private static Method findMethod(Object paramObject, String paramString, Class... paramVarArgs)
    throws NoSuchMethodException
  {
    // Matches the exact parameter types among the methods declared on the runtime class; inherited
    // methods are not searched.
    Method localMethod = paramObject.getClass().getDeclaredMethod(paramString, paramVarArgs);
    localMethod.setAccessible(true);
    return localMethod;
  }
  
  /**
   * Each list element holds an ActivityInfo field and a public list of IntentFilters. The entry
   * takes the info's name and theme plus those filters and goes to addSecondaryActivity when
   * paramBoolean is true, otherwise to addActivity. A null list adds nothing.
   */
  private static void addActivities(InstalledAppInfo paramInstalledAppInfo, Object paramObject, Boolean paramBoolean)
    throws IllegalAccessException, NoSuchFieldException
  {
    ArrayList localArrayList = (ArrayList) paramObject;
    if (localArrayList == null) {
      return;
    }
    for (Object localObject2 : localArrayList)
    {
      ActivityInfo localObject3 = (ActivityInfo) findField(localObject2, StringDecoder.decode("DgYJCw==", "ghodeyuk*8")).get(localObject2);
      ActivityEntry localActivityEntry = new ActivityEntry(localObject3.name);
      localActivityEntry.setTheme(localObject3.theme);
      // Read through getPublicField, so this field may be inherited; a null list leaves the entry
      // without filters.
      ArrayList localFilters = (ArrayList) getPublicField(localObject2, StringDecoder.decode("DgYbAQsNBg==", "ghodeyuk*8")).get(localObject2);
      if (localFilters != null)
      {
        for (IntentFilter localIntentFilter : (ArrayList<IntentFilter>) localFilters)
        {
          localActivityEntry.addIntentFilter(localIntentFilter);
        }
      }
      if (paramBoolean) {
        paramInstalledAppInfo.addSecondaryActivity(localActivityEntry);
        continue;
      }
      paramInstalledAppInfo.addActivity(localActivityEntry);
    }
  }
  
  /**
   * With a null Bundle, setMetaData is not called.
   */
  private static void addMetaData(InstalledAppInfo paramInstalledAppInfo, Bundle paramBundle)
  {
    if (paramBundle == null) {
      return;
    }
    paramInstalledAppInfo.setMetaData(paramBundle);
  }
  
  /**
   * Each string becomes a plain ManifestEntry; a null list adds nothing.
   */
  private static void addNames(InstalledAppInfo paramInstalledAppInfo, ArrayList paramArrayList)
  {
    if (paramArrayList == null) {
      return;
    }
    for (String str : (ArrayList<String>) paramArrayList)
    {
      paramInstalledAppInfo.addNameEntry(new ManifestEntry(str));
    }
  }
  
  /**
   * For each element only the ServiceInfo name is kept; no intent filters are read for services.
   */
  private static void addServices(InstalledAppInfo paramInstalledAppInfo, Object paramObject)
    throws IllegalAccessException, NoSuchFieldException
  {
    ArrayList localArrayList = (ArrayList) paramObject;
    if (localArrayList == null) {
      return;
    }
    for (Object localObject : localArrayList)
    {
      ServiceInfo localServiceInfo = (ServiceInfo) findField(localObject, StringDecoder.decode("DgYJCw==", "ghodeyuk*8")).get(localObject);
      paramInstalledAppInfo.addService(new ManifestEntry(localServiceInfo.name));
    }
  }
}
