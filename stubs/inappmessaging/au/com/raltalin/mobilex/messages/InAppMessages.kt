// Stand-in for Firebase In-App Messaging (not served): it shows no campaign messages.
package au.com.raltalin.mobilex.messages

class InAppMessages : AppMessages
