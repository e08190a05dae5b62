package brinoria.compass;

/**
 * Theme 2's compass screen ("homescreen" = 2). It does every job of Drawer_compass1.
 */
public class Drawer_compass2 extends Drawer_compass1 {
}
