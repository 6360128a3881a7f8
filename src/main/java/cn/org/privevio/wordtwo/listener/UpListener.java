/*
 * Single-method callback interface whose Up method takes no arguments and returns nothing.
 */
package cn.org.privevio.wordtwo.listener;

public interface UpListener {

    void Up();

}
