package unnamed;

import java.util.List;

/**
 * A route table; Router.init loads each one by class name.
 */
public interface RouteProvider {

    List<RouteTarget> routeList();
}
