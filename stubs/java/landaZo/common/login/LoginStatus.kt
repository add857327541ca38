// Stand-in for the landaZo SDK: whether the SDK's user is a guest or logged in.
package landaZo.common.login

enum class LoginStatus { GUEST, LOGGEDIN }
