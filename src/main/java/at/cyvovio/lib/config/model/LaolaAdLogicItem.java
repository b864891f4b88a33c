package at.cyvovio.lib.config.model;

/**
 * Gson target of one "videoAdLogic" entry of the config.
 */
public class LaolaAdLogicItem {
}
