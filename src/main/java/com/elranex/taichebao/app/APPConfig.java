package com.elranex.taichebao.app;

/**
 * App-wide switches. The backend address of each environment is a setting (system property
 * taichebao.api.LOCAL or taichebao.api.EMULATOR), and both defaults point at this machine.
 */
public class APPConfig {

    /**
     * Demo mode: on while the user has no car. The pages that ask for it then show
     * MockApiService's data.
     */
    public static boolean enableDebug = false;

    public enum EnvironmentType {
        LOCAL("http://127.0.0.1:8080/"),
        EMULATOR("http://10.0.2.2:8080/");

        private final String defaultUrl;

        EnvironmentType(String defaultUrl) {
            this.defaultUrl = defaultUrl;
        }
    }

    private static EnvironmentType environment = EnvironmentType.LOCAL;

    public static void setEnvironment(EnvironmentType environmentType) {
        environment = environmentType;
    }

    /**
     * Ends in "/", as Retrofit requires.
     */
    public static String getApiBaseUrl() {
        return System.getProperty("taichebao.api." + environment.name(), environment.defaultUrl);
    }
}
