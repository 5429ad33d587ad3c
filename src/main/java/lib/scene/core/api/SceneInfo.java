package lib.scene.core.api;

/**
 * The ad configuration of one scene (pop-up alert).
 */
public class SceneInfo {
}
