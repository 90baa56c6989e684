package com.fenlavex.moy2;

/**
 * What a platform launcher hands to Game. The minigames call nothing on it yet.
 */
public interface Communicator {
}
