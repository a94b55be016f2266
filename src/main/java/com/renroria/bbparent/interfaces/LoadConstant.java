/*
 * Three distinct load-mode codes: create 1, refresh 2, load more 3.
 */
package com.renroria.bbparent.interfaces;

public interface LoadConstant {

    int CREATE = 0x0001;
    int REFRESH = 0x0002;
    int LOADMORE = 0x0003;
}
