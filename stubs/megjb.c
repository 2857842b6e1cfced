/* Stand-in for the Migu billing SDK's native library "megjb", which CmgameApplication loads at
 * start. No Java here declares a native method, so it exports nothing. */
