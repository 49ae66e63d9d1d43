/*
 * Declares getter and setter pairs for an account string and a name string.
 */
package io.realm;

public interface DirectorRealmProxyInterface {
    public String realmGet$account();
    public void realmSet$account(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
}
