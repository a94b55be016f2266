package com.mob.mcl.c;

/**
 * The listener a connection (a) and its writer (h) are given. Its callbacks are declared in j,
 * which every listener implements.
 */
public interface f {
}
