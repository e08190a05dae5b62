package brinoria.compass;

/**
 * Theme 2's compass screen ("homescreen" = 2). It behaves as Drawer_compass1 does.
 */
public class Drawer_compass2 extends Drawer_compass1 {
}
