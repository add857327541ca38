// Stand-in for the landaZo SDK: how a login flow is started for SSO publishers.
package landaZo.common

enum class SpotSSOStartLoginFlowMode {
    DEFAULT,
    LOGIN_PROMPT
}
