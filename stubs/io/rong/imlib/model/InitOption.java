// Stand-in for the RongCloud IM client SDK: init options (no option is read).
package io.rong.imlib.model;

public class InitOption {
}
