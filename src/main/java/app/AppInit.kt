/*
 * Declares a class constructed from the Application, with no body or members.
 */
package app

import android.app.Application

class AppInit(context: Application)
