// Stand-in for OkGo's cache mode (see com.lzy.okgo.OkGo): the modes the program names. No
// response cache is kept, so DEFAULT (HTTP's own cache rules) and NO_CACHE both go to the network.
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT,
    NO_CACHE
}
