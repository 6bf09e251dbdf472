/* Stand-in for Vault's API, which no registry here serves: the economy service that Core looks up. */
package net.milkbowl.vault.economy;

/**
 * Declares no methods, unlike Vault's Economy.
 */
public interface Economy {
}
