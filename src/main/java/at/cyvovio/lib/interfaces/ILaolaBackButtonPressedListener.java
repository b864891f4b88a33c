package at.cyvovio.lib.interfaces;

public interface ILaolaBackButtonPressedListener {
    /**
     * @return true when the press was consumed, false to let the activity handle it
     */
    boolean backWasPressed();
}
