/*
 * Holds the app's settings in one lazily created instance. loadSettings reads the settings asset
 * into static Properties, where a key prefixed with the app version overrides the plain key. It
 * then sets the static version and environment and, if nothing was pushed yet, builds a
 * GlobalSettings from the asset. Static flag checks read those Properties on each call, while
 * instance getters read the current GlobalSettings, which updateGlobalSettings replaces. The
 * manager also keeps the i18n settings, two slip preferences in SharedPreferences and the offered
 * update, and loadSettings must run first or the flags read false and the preference calls do
 * nothing.
 */
package com.brabetor.android.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;

import com.brabetor.android.model.GlobalSettings;
import com.brabetor.android.settings.model.I18nSettings;
import com.motwin.android.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Settings of the application. The build settings (version, environment, feature flags and
 * service URLs) ship in the asset settings.properties and are read by loadSettings at start-up; a
 * flag may be given for one version only by prefixing its key with the version (e.g.
 * IT.mailBoxEnabled). The server then pushes its GlobalSettings (maintenance, URLs, special
 * event), which replace the ones read from the asset. The manager also holds the current
 * I18nSettings and the application update offered by the server.
 */
public final class GlobalSettingsManager {

	private static final String TAG = "GlobalSettingsManager";

	/** Asset holding the build settings */
	private static final String SETTINGS_ASSET = "settings.properties";

	/** Asset holding the connection properties of the client channel */
	private static final String CONNECTION_PROPERTIES_ASSET = "connection.properties";

	/**
	 * The preference file and keys for the user's betting slip switches; the setters write with
	 * commit, which stores the value before returning.
	 */
	private static final String PREFERENCES_NAME = "GlobalSettings";
	private static final String PREFERENCE_SLIP_SETTING = "slipSettingEnabled";
	private static final String PREFERENCE_OTHER_SLIP_SETTING = "otherSlipSettingEnabled";

	/** The brands and markets the application is built for */
	public enum AppVersion {
		/**
		 * Names must match app.version in upper case, because loadSettings upper-cases the value
		 * before valueOf.
		 */
		FR, COM, IT, BRABETOR
	}

	/** The server environment the application is built for */
	public enum AppEnvironment {
		PRODUCTION, STAGE
	}

	/** Version of the application, from the key app.version of the settings asset */
	public static AppVersion appVersion = AppVersion.COM;

	/** Environment of the application, from the key app.environment of the settings asset */
	public static AppEnvironment environment = AppEnvironment.PRODUCTION;

	/** The build settings read from the asset */
	private static final Properties buildSettings = new Properties();

	/**
	 * Created by getInstance; the fields below stay null or false until loadSettings and the
	 * setters fill them.
	 */
	private static GlobalSettingsManager instance;

	/**
	 * The application context when one exists, set by loadSettings; while it is null, the
	 * preference calls do nothing and getClientVersion has no package fallback.
	 */
	private Context context;

	/**
	 * First built from the asset by loadSettings, then replaced whole by each updateGlobalSettings
	 * call; every server getter returns null, false or 0 while it is null.
	 */
	private GlobalSettings globalSettings;

	private I18nSettings i18nSettings;

	private Uri updateUri;

	private boolean updateMandatory;

	private GlobalSettingsManager() {
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	public static synchronized GlobalSettingsManager getInstance() {
		if (instance == null) {
			instance = new GlobalSettingsManager();
		}
		return instance;
	}

	// ------------------------------------------------------------------ build settings

	private static String buildSetting(String key) {
		// A version-prefixed key wins over the plain one: with app.version IT,
		// IT.mailBoxEnabled=true overrides mailBoxEnabled=false. Values are trimmed, and null
		// means neither key exists.
		String value = buildSettings.getProperty(appVersion.name() + "." + key);
		return value != null ? value.trim() : (buildSettings.getProperty(key) != null ? buildSettings.getProperty(key).trim() : null);
	}

	private static boolean flag(String key) {
		// parseBoolean is true only for "true" in any letter case, so a missing key or any other
		// text reads as false.
		return Boolean.parseBoolean(buildSetting(key));
	}

	private static Integer integerSetting(String key) {
		String value = buildSetting(key);
		// An empty or missing value gives null, and a non-numeric value throws
		// NumberFormatException.
		return value == null || value.length() == 0 ? null : Integer.valueOf(value);
	}

	private static Float floatSetting(String key) {
		String value = buildSetting(key);
		return value == null || value.length() == 0 ? null : Float.valueOf(value);
	}

	/**
	 * Reads the build settings asset, sets the version and the environment, and takes the server
	 * settings of the asset as the current ones until the server pushes its own.
	 */
	public void loadSettings(Context aContext) {
		// The application context is kept so the singleton holds no activity; the given context is
		// used when there is none.
		context = aContext.getApplicationContext() != null ? aContext.getApplicationContext() : aContext;
		// The reload runs under the Properties lock, and clear runs only once the asset has
		// opened, so a missing asset leaves the earlier contents in place.
		synchronized (buildSettings) {
			InputStream inputStream = null;
			try {
				inputStream = context.getAssets().open(SETTINGS_ASSET);
				buildSettings.clear();
				buildSettings.load(inputStream);
			} catch (IOException e) {
				// If load fails partway after the clear, only the keys read so far remain.
				Logger.w(TAG, "Unable to read %s, build defaults are kept", SETTINGS_ASSET);
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
					}
				}
			}
		}
		String version = buildSettings.getProperty("app.version");
		if (version != null) {
			// For example, app.version=it becomes IT; an unknown name makes valueOf throw
			// IllegalArgumentException, and a missing key keeps the current value, COM by default.
			appVersion = AppVersion.valueOf(version.trim().toUpperCase(Locale.US));
		}
		String env = buildSettings.getProperty("app.environment");
		if (env != null) {
			environment = AppEnvironment.valueOf(env.trim().toUpperCase(Locale.US));
		}
		// Asset values are used only if the server has not pushed settings yet, so a later reload
		// does not overwrite them.
		if (globalSettings == null) {
			globalSettings = readGlobalSettings();
		}
		Logger.i(TAG, "Settings loaded: version %s, environment %s", appVersion, environment);
	}

	/**
	 * Each key is resolved through buildSetting, so version prefixes apply to these values.
	 */
	private static GlobalSettings readGlobalSettings() {
		GlobalSettings settings = new GlobalSettings();
		// Missing flags become FALSE, and missing strings and numbers become null.
		settings.setInMaintenance(Boolean.valueOf(flag("inMaintenance")));
		settings.setPromotionUrl(buildSetting("promotionUrl"));
		settings.setRegistrationUrl(buildSetting("registrationUrl"));
		settings.setBalanceDetailUrl(buildSetting("balanceDetailUrl"));
		settings.setBonusToolUrl(buildSetting("bonusToolUrl"));
		settings.setDepositBaseUrl(buildSetting("depositBaseUrl"));
		settings.setConcessionaireName(buildSetting("concessionaireName"));
		settings.setFiscalGameCode(buildSetting("fiscalGameCode"));
		settings.setExclusionMessageArgument(buildSetting("exclusionMessageArgument"));
		settings.setGermanTaxCurrency(buildSetting("germanTaxCurrency"));
		settings.setGermanTaxThreshold(floatSetting("germanTaxThreshold"));
		settings.setSliderDefaultValue(floatSetting("sliderDefaultValue"));
		settings.setComplexSuggestionEnabled(Boolean.valueOf(flag("complexSuggestionEnabled")));
		// bonusTool.N=label|url gives the bonus tools in the order of N
		Map<Integer, List<String>> bonusTools = new TreeMap<Integer, List<String>>();
		// Only unprefixed keys match, so version prefixes do not apply to bonus tools.
		for (String key : buildSettings.stringPropertyNames()) {
			if (key.startsWith("bonusTool.")) {
				// bonusTool.2=Label|url gives entry 2 -> [Label, url]. The limit of 2 keeps any
				// further bars inside the url, a value without a bar gives a one-item list, and a
				// non-numeric suffix throws.
				bonusTools.put(Integer.valueOf(key.substring("bonusTool.".length())),
						new ArrayList<String>(Arrays.asList(buildSettings.getProperty(key).split("\\|", 2))));
			}
		}
		settings.setBonusTools(bonusTools);
		return settings;
	}

	/**
	 * Applies the current i18n settings to the resources of the context.
	 */
	public void applySettings(Context aContext) {
		// Does nothing until i18n settings have been set.
		if (i18nSettings != null) {
			Locale locale = i18nSettings.getLocale();
			Resources resources = aContext.getResources();
			// Copies the current configuration so only the locale changes, and updateConfiguration
			// then reloads the resources for it.
			Configuration configuration = new Configuration(resources.getConfiguration());
			configuration.locale = locale;
			resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		}
	}

	/**
	 * Stores the settings pushed by the server.
	 */
	public void updateGlobalSettings(GlobalSettings aGlobalSettings) {
		// Replaces the asset-derived object entirely, with nothing merged.
		this.globalSettings = aGlobalSettings;
	}

	public String getConnectionPropertiesFileName() {
		return CONNECTION_PROPERTIES_ASSET;
	}

	/**
	 * @return the version of the client, given to the channel (the server checks it for updates)
	 */
	public String getClientVersion() {
		// A client.version entry in the asset, possibly version-prefixed, wins; otherwise the
		// package's versionName is used, and the result is null if both fail or loadSettings has
		// not run.
		String clientVersion = buildSetting("client.version");
		if (clientVersion == null && context != null) {
			try {
				clientVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (Exception e) {
				Logger.w(TAG, "No package version found");
			}
		}
		return clientVersion;
	}

	// ------------------------------------------------------------------ version and flags

	public static boolean isProduction() {
		return environment == AppEnvironment.PRODUCTION;
	}

	public static boolean isFrenchVersion() {
		return appVersion == AppVersion.FR;
	}

	public static boolean isItalianVersion() {
		return appVersion == AppVersion.IT;
	}

	public static boolean isComVersion() {
		return appVersion == AppVersion.COM;
	}

	public static boolean isBrabetorVersion() {
		return appVersion == AppVersion.BRABETOR;
	}

	/**
	 * These flags read the Properties on every call, so all of them are false before loadSettings.
	 */
	public static boolean isSecondaryBrand() {
		return flag("secondaryBrand");
	}

	public static boolean hasSplashBackground() {
		return flag("splashBackground");
	}

	public static boolean showsLogoLegend() {
		return flag("logoLegend");
	}

	public static boolean useGreyBackground() {
		return flag("greyBackground");
	}

	public static boolean isDarkTheme() {
		// The theme checks compare the exact trimmed text, so "Dark" matches none of them.
		return "dark".equals(buildSetting("theme"));
	}

	public static boolean isLightTheme() {
		return "light".equals(buildSetting("theme"));
	}

	public static boolean isGreyTheme() {
		return "grey".equals(buildSetting("theme"));
	}

	public static boolean isBlackTheme() {
		return "black".equals(buildSetting("theme"));
	}

	public static boolean isOrangeTheme() {
		return "orange".equals(buildSetting("theme"));
	}

	public static boolean isAlternateLayout() {
		return flag("alternateLayout");
	}

	public static boolean getDisplaySettings() {
		return flag("displaySettings");
	}

	public static Boolean isIconFilterEnabled() {
		// A boxed form of the same flag, never null.
		return Boolean.valueOf(flag("iconFilterEnabled"));
	}

	public static boolean isSportSeparatorEnabled() {
		return flag("sportSeparatorEnabled");
	}

	public static boolean isTopBannerEnabled() {
		return flag("topBannerEnabled");
	}

	public static boolean isSimpleHeaderEnabled() {
		return flag("simpleHeaderEnabled");
	}

	public static boolean isTextHeaderVersion() {
		return flag("textHeaderVersion");
	}

	public static boolean isRegistrationBannerRequired() {
		return flag("registrationBannerRequired");
	}

	public static boolean isMailBoxEnabled() {
		return flag("mailBoxEnabled");
	}

	public static boolean isAuthenticationMessageEnabled() {
		return flag("authenticationMessageEnabled");
	}

	public static boolean isPatronymicEnabled() {
		return flag("patronymicEnabled");
	}

	public static boolean isSsoCurrencyVersion() {
		return flag("ssoCurrencyVersion");
	}

	public static boolean isSsoCurrencyAltVersion() {
		return flag("ssoCurrencyAltVersion");
	}

	public static boolean isDocumentEmailMessageEnabled() {
		return flag("documentEmailMessageEnabled");
	}

	public static boolean isUsernameInDocumentSubject() {
		return flag("usernameInDocumentSubject");
	}

	public static boolean isLimitsVersion() {
		return flag("limitsVersion");
	}

	public static boolean isLimitsAndExclusionVersion() {
		return flag("limitsAndExclusionVersion");
	}

	public static boolean isResponsibleGamingVersion() {
		return flag("responsibleGamingVersion");
	}

	public static boolean isBonusBalanceEnabled() {
		return flag("bonusBalanceEnabled");
	}

	public static boolean isTotalBalanceEnabled() {
		return flag("totalBalanceEnabled");
	}

	public static boolean isPalMode() {
		return flag("palMode");
	}

	public static boolean isAdvancedSlipEnabled() {
		return flag("advancedSlipEnabled");
	}

	public static boolean isTaxApplicable() {
		return flag("taxApplicable");
	}

	public static boolean isPotentialGainWarningEnabled() {
		return flag("potentialGainWarningEnabled");
	}

	// ------------------------------------------------------------------ betting slip settings

	private SharedPreferences getPreferences() {
		// Null before loadSettings, and the callers below then skip storing or fall back to
		// defaults.
		return context == null ? null : context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public void setSlipSettingEnabled(boolean enabled) {
		SharedPreferences preferences = getPreferences();
		if (preferences != null) {
			preferences.edit().putBoolean(PREFERENCE_SLIP_SETTING, enabled).commit();
		}
	}

	public void setOtherSlipSettingEnabled(boolean enabled) {
		SharedPreferences preferences = getPreferences();
		if (preferences != null) {
			preferences.edit().putBoolean(PREFERENCE_OTHER_SLIP_SETTING, enabled).commit();
		}
	}

	/**
	 * @return true when the server offers complex suggestions and the user has not turned them off
	 */
	public boolean isComplexSuggestionEnabled() {
		SharedPreferences preferences = getPreferences();
		// A missing preference counts as on, and so does a missing context. Both the user switch
		// and the server flag must be true, so a user switch that is on with a server flag that is
		// FALSE or null gives false.
		boolean userEnabled = preferences == null || preferences.getBoolean(PREFERENCE_SLIP_SETTING, true);
		return userEnabled && globalSettings != null && Boolean.TRUE.equals(globalSettings.getComplexSuggestionEnabled());
	}

	// ------------------------------------------------------------------ i18n settings

	/**
	 * @return the current i18n settings; before any was set, the ones of the version (FR and IT
	 *         builds) or of the device locale
	 */
	public I18nSettings getI18nSettings() {
		// The fallback is rebuilt on each call and never stored; only setI18nSettings stores a
		// value.
		if (i18nSettings == null) {
			if (isFrenchVersion()) {
				// FR and IT builds use fixed fr-FR and it-IT pairs whatever the device locale,
				// while other builds use the device's language and country.
				return I18nSettings.getInstance(Locale.FRANCE.getLanguage(), Locale.FRANCE.getCountry());
			} else if (isItalianVersion()) {
				return I18nSettings.getInstance(Locale.ITALY.getLanguage(), Locale.ITALY.getCountry());
			}
			Locale locale = Locale.getDefault();
			return I18nSettings.getInstance(locale.getLanguage(), locale.getCountry());
		}
		return i18nSettings;
	}

	public void setI18nSettings(I18nSettings aI18nSettings, Context aContext) {
		this.i18nSettings = aI18nSettings;
		// Stores the settings, then applies them at once to the given context's resources.
		applySettings(aContext);
	}

	public void applyI18nSettings(I18nSettings aI18nSettings, Context aContext) {
		setI18nSettings(aI18nSettings, aContext);
	}

	public DateFormat getDateFormat() {
		// Goes through getI18nSettings, so it works before any i18n settings are stored.
		return getI18nSettings().getShortDateFormat();
	}

	// ------------------------------------------------------------------ application update

	public void setApplicationUpdate(Uri uri, boolean mandatory) {
		// Held only in memory, so it does not outlive the process.
		this.updateUri = uri;
		this.updateMandatory = mandatory;
	}

	public Uri getUpdateUri() {
		return updateUri;
	}

	public boolean isUpdateMandatory() {
		return updateMandatory;
	}

	// ------------------------------------------------------------------ server settings

	public boolean isInMaintenance() {
		// Boolean.TRUE.equals treats a null flag as false.
		return globalSettings != null && Boolean.TRUE.equals(globalSettings.getInMaintenance());
	}

	public String getPromotionUrl() {
		return globalSettings == null ? null : globalSettings.getPromotionUrl();
	}

	public String getRegistrationUrl() {
		return globalSettings == null ? null : globalSettings.getRegistrationUrl();
	}

	public String getBalanceDetailUrl() {
		return globalSettings == null ? null : globalSettings.getBalanceDetailUrl();
	}

	public String getBonusToolUrl() {
		return globalSettings == null ? null : globalSettings.getBonusToolUrl();
	}

	/**
	 * @return the bonus tools by position, each one a list [label, url]
	 */
	public Map<Integer, List<String>> getBonusTools() {
		return globalSettings == null ? null : globalSettings.getBonusTools();
	}

	/**
	 * @return the same bonus tools as getBonusTools, as a list in the order of their positions
	 */
	public List<List<String>> getBonusToolsLinks() {
		Map<Integer, List<String>> bonusTools = getBonusTools();
		// Copying into a TreeMap sorts the values by ascending position whatever map the server
		// supplied; for example, keys 3 and 1 give [tool 1, tool 3].
		return bonusTools == null ? null : new ArrayList<List<String>>(new TreeMap<Integer, List<String>>(bonusTools).values());
	}

	public String getDepositBaseUrl() {
		return globalSettings == null ? null : globalSettings.getDepositBaseUrl();
	}

	public String getConcessionaireName() {
		return globalSettings == null ? null : globalSettings.getConcessionaireName();
	}

	public String getFiscalGameCode() {
		return globalSettings == null ? null : globalSettings.getFiscalGameCode();
	}

	public String getExclusionMessageArgument() {
		return globalSettings == null ? null : globalSettings.getExclusionMessageArgument();
	}

	public String getGermanTaxCurrency() {
		return globalSettings == null ? null : globalSettings.getGermanTaxCurrency();
	}

	public float getGermanTaxThreshold() {
		// A missing threshold gives 0.
		return globalSettings == null || globalSettings.getGermanTaxThreshold() == null ? 0f
				: globalSettings.getGermanTaxThreshold().floatValue();
	}

	public float getSliderDefaultValue() {
		return globalSettings == null || globalSettings.getSliderDefaultValue() == null ? 0f
				: globalSettings.getSliderDefaultValue().floatValue();
	}

	/**
	 * readGlobalSettings sets neither ranking flag nor any of the special event fields below, so
	 * their values come only from a server push.
	 */
	public boolean isRankingAvailable() {
		return globalSettings != null && Boolean.TRUE.equals(globalSettings.getRankingAvailable());
	}

	public boolean isSpecialEventRankingEnabled() {
		return globalSettings != null && Boolean.TRUE.equals(globalSettings.getSpecialEventRankingEnabled());
	}

	public String getContentPeriodName() {
		return globalSettings == null ? null : globalSettings.getContentPeriodName();
	}

	public String getEventHomePageBanner() {
		return globalSettings == null ? null : globalSettings.getEventHomePageBanner();
	}

	public String getHighlightedEventSpecialContentUrl() {
		return globalSettings == null ? null : globalSettings.getHighlightedEventSpecialContentUrl();
	}

	public String getHighlightedEventPageImageLink() {
		return globalSettings == null ? null : globalSettings.getHighlightedEventPageImageLink();
	}

	public String getSpecialContentUrl() {
		return globalSettings == null ? null : globalSettings.getSpecialContentUrl();
	}

	public Integer getSpecialEventId() {
		return globalSettings == null ? null : globalSettings.getSpecialEventId();
	}

	public String getSpecialEventName() {
		return globalSettings == null ? null : globalSettings.getSpecialEventName();
	}

	public String getSpecialEventShortName() {
		return globalSettings == null ? null : globalSettings.getSpecialEventShortName();
	}

	public String getSpecialEventTabLabel() {
		return globalSettings == null ? null : globalSettings.getSpecialEventTabLabel();
	}

	public Integer getSpecialEventFlag() {
		return globalSettings == null ? null : globalSettings.getSpecialEventFlag();
	}

	public String getSpecialEventBannerUrl() {
		return globalSettings == null ? null : globalSettings.getSpecialEventBannerUrl();
	}

	public String getSpecialEventImageUrl() {
		return globalSettings == null ? null : globalSettings.getSpecialEventImageUrl();
	}

	public String getSpecialEventPhotoUrl() {
		return globalSettings == null ? null : globalSettings.getSpecialEventPhotoUrl();
	}

	public String getSpecialEventCaptionColor() {
		return globalSettings == null ? null : globalSettings.getSpecialEventCaptionColor();
	}

	public Integer getSpecialEventCompetitionPhaseId() {
		return globalSettings == null ? null : globalSettings.getSpecialEventCompetitionPhaseId();
	}

	public String getSpecialEventContent() {
		return globalSettings == null ? null : globalSettings.getSpecialEventContent();
	}

	public String getSpecialEventContentText() {
		return globalSettings == null ? null : globalSettings.getSpecialEventContentText();
	}

	public String getSpecialEventBet() {
		return globalSettings == null ? null : globalSettings.getSpecialEventBet();
	}
}
