// Stand-in for the gameone ad SDK: the ad that a listener call is about.
package com.gameone.one.ads.model;

public class AdBase {
}
