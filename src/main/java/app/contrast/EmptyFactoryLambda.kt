package app.contrast

/**
 * Builds a ContrastViewModel with no arguments; each call returns a new instance.
 */
private class EmptyFactoryLambda : Function0<ContrastViewModel> {
    private object Instance {
        val instance = EmptyFactoryLambda()
    }

    override fun invoke(): ContrastViewModel {
        return ContrastViewModel()
    }
}
