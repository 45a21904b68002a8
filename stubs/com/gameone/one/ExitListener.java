// Stand-in for the gameone ad SDK: the answer to the exit dialog.
package com.gameone.one;

public interface ExitListener {
    void onExit();

    void onNo();
}
